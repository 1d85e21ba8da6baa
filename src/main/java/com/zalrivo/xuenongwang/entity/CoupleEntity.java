package com.zalrivo.xuenongwang.entity;

import java.util.List;

/**
 * The paired entries of a module.
 */
public class CoupleEntity extends BaseEntity {

    /**
     * Same Pic shape as FourPicEntity, so showPics draws both the same way.
     */
    private List<FourPicEntity.Pic> data;

    public List<FourPicEntity.Pic> getData() {
        return data;
    }
}
