/*
 * Callbacks delivering KcEntity or CircleEntity results, with any failure reported as a message
 * string.
 */
package com.zalrivo.xuenongwang.view;

import com.zalrivo.xuenongwang.entity.CircleEntity;
import com.zalrivo.xuenongwang.entity.KcEntity;

public interface ZbView {

    void getFailed(String msg);

    void getKcSuccess(KcEntity entity);

    void getCircleSuccess(CircleEntity circleEntity);

}
