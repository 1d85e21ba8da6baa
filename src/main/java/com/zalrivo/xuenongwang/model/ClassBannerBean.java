/*
 * A mutable holder for one home carousel item. Which fields apply depends on type: class_id goes
 * with the course kinds and content with the text kind. type is a boxed Integer, so a null type
 * matches none of 1, 2 or 3, and unboxing it throws NullPointerException.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 首页轮播图
 */
public class ClassBannerBean {

    private Integer type;// 1:课程详情, 2:H5课程详情, 3:图文内容
    private String class_id;// 课程ID
    private String title;// 标题
    private String content;// 图文内容
    private String imgurl;// 图片地址

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
