package com.zalrivo.xuenongwang.entity;

import java.util.List;

/**
 * The five pictures of the home centre.
 */
public class FivePicEntitye extends BaseEntity {

    /**
     * Reuses FourPicEntity.Pic; showPics lays out however many arrive, not only five.
     */
    private List<FourPicEntity.Pic> data;

    public List<FourPicEntity.Pic> getData() {
        return data;
    }
}
