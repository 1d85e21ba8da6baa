/*
 * Describes one course item, which may be a video with a URL or an article with inline content,
 * along with its prices, counts, ordering and ownership fields. It is a plain data holder: every
 * setter stores the value as given and every getter returns it, with no checks or derived values.
 * Prices use BigDecimal so decimal amounts stay exact, timestamps are primitive long and read as 0
 * when unset, and the flags and counts are boxed Integer so they stay null until set.
 */
package com.zalrivo.xuenongwang.model;

import java.math.BigDecimal;

public class ClassBean {
    private String id;// 视频ID
    private String title;// 视频标题
    /**
     * BigDecimal keeps values like 19.90 exact; compare prices with compareTo, because equals also
     * compares scale and treats 19.9 and 19.90 as different.
     */
    private BigDecimal original_price;// 商品原价
    private BigDecimal current_price;//商品现价
    private String img_url;//视频封面地址
    /**
     * Boxed, so null is a third state besides the listed values; check for null before unboxing,
     * or a NullPointerException follows.
     */
    private Integer status;//视频状态 0：可用, 1:不可用
    /**
     * Primitive long, so an item that was never given a time reports 0 rather than null; no unit
     * is fixed by this class.
     */
    private long createTime;//创建时间
    /**
     * Counts are boxed, so arithmetic such as lookCount + 1 throws when the field was never set.
     */
    private Integer lookCount;// 浏览（观看）次数
    private Integer replyCount;// 评论数
    private Integer sort;// 排序
    private String teacher_id;// 教师ID
    private String class_describe;// 视频描述
    private Integer class_type;//课程类别
    private long updateTime;// 更新时间
    private Integer sharePlay;// 是否允许分享给好友
    private String classifyId;// 分类ID
    /**
     * Nothing here requires content_url or content to be set, or forbids both; callers decide
     * which one an item uses.
     */
    private String content_url;//视频地址
    private String content;//文章内容
    private String typeId;//类型ID
    /**
     * Kept as Integer rather than boolean, so a missing value stays distinguishable from 0.
     */
    private Integer isVip;//是否是VIP, 0: 不是, 1：是

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BigDecimal getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(BigDecimal original_price) {
        this.original_price = original_price;
    }

    public BigDecimal getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(BigDecimal current_price) {
        this.current_price = current_price;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getClass_describe() {
        return class_describe;
    }

    public void setClass_describe(String class_describe) {
        this.class_describe = class_describe;
    }

    public Integer getClass_type() {
        return class_type;
    }

    public void setClass_type(Integer class_type) {
        this.class_type = class_type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public Integer getLookCount() {
        return lookCount;
    }

    public void setLookCount(Integer lookCount) {
        this.lookCount = lookCount;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public Integer getSharePlay() {
        return sharePlay;
    }

    public void setSharePlay(Integer sharePlay) {
        this.sharePlay = sharePlay;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
