/*
 * Single callback delivering an SpKcEntity once its information has loaded.
 */
package com.zalrivo.xuenongwang.view;

import com.zalrivo.xuenongwang.entity.SpKcEntity;

public interface SpView {

    void getSpInfoSuccess(SpKcEntity spKcEntity);
}
