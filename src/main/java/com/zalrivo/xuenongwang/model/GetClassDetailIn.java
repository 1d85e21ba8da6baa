/*
 * A mutable request holder for a course's details and one page of its list. pageIndex and pageSize
 * are primitives, so an unset value is 0; set pageIndex before sending, because 0 is below the
 * first page.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 课程详情参数
 */
public class GetClassDetailIn {

    private String classId;// 课程ID
    private int pageIndex;// 页码，从1开始
    private int pageSize;// 每页条数

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
