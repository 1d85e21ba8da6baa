/*
 * Carries a single collected flag as a primitive int, so an unset value reads as 0.
 */
package com.zalrivo.xuenongwang.model;

public class CollectionClassOut {

    private int isCollection; //0:未收藏, 1:已收藏

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }
}
