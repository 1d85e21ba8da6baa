package com.zalrivo.xuenongwang.view;

import com.zalrivo.xuenongwang.entity.BannerEntity;
import com.zalrivo.xuenongwang.entity.CoupleEntity;
import com.zalrivo.xuenongwang.entity.FivePicEntitye;
import com.zalrivo.xuenongwang.entity.FourPicEntity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.entity.TabEntity;

/**
 * Callbacks for the home fragment; each data request reports through its own method, and any
 * failure goes to getFailed.
 */
public interface MainFragmentView {

    void getBannerMain(BannerEntity bannerEntity);

    void getHzsqSuccess(FourPicEntity fourPicEntity);

    void getBannerQz(BannerEntity bannerEntity);

    void getKcSuccess(KcEntity entity);

    void getTabs(TabEntity tabEntity);

    void getFivePicSuccess(FivePicEntitye fivePicEntitye);

    void getFourIconSuccess(FourPicEntity fourPicEntity);

    void getCouple(CoupleEntity coupleEntity);

    void getFailed(String msg);
}
