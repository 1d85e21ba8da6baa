/*
 * Holds only a classId string, which stays null until setClassId is called.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 收藏课程参数
 */
public class CollectionClassIn {

    private String classId;// 课程ID

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
