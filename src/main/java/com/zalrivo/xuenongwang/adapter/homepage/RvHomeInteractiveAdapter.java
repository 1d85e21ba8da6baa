/*
 * Binds home circle rows from CoterieBean items. It loads the poster image and sets the name and
 * the brief introduction, each only when that field is non-null.
 */
package com.zalrivo.xuenongwang.adapter.homepage;

import android.content.Context;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.base.BaseAdapter;
import com.zalrivo.xuenongwang.adapter.base.BaseHolder;
import com.zalrivo.xuenongwang.model.CoterieBean;

import java.util.List;

/**
 * 首页->圈子数据
 */
public class RvHomeInteractiveAdapter extends BaseAdapter<CoterieBean> {

    public RvHomeInteractiveAdapter(Context context, List<CoterieBean> dataList) {
        super(context, R.layout.layout_home_interactive_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, CoterieBean data) {

        //圈子图片
        if (data.getPosters() != null) {
            // A null field leaves its view untouched, so the view keeps the layout default or what
            // an earlier bind of this position set.
            holder.setImage(mContext, R.id.iv_home_interactive_item_photo, data.getPosters());
        }
        //圈子标题
        if (data.getName() != null) {
            holder.setText(R.id.tv_home_interactive_item_title, data.getName());
        }
        //圈子简介
        if (data.getBriefIntroduction() != null) {
            holder.setText(R.id.tv_home_interactive_item_content, data.getBriefIntroduction());
        }
    }
}
