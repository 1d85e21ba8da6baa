/*
 * Wraps the id of the course to buy with coins, as text that is null until set.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 学农币购买课程参数
 */
public class PaymentCourseIn {

    private String classId;// 课程ID

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
