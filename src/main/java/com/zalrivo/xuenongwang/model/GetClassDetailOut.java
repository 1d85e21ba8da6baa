/*
 * Collects what a course detail response returns: title, image, descriptions, price text, view
 * count, collection and purchase flags, plus the section list and the comment list. sectionSize is
 * stored apart from sectionList and is never computed from it, so the two can disagree unless the
 * caller sets both together. Each list setter keeps the reference it receives, and unset lists
 * stay null.
 */
package com.zalrivo.xuenongwang.model;

import java.util.List;

public class GetClassDetailOut {

    private String title;
    private String classImg;
    private String desc;
    private String descTarget;
    private Integer sectionSize;
    /**
     * A String here, unlike the BigDecimal prices in ClassBean, so any formatting of the amount
     * has to be done before it is set.
     */
    private String price;
    private Integer lookCount;
    /**
     * Boxed, so besides the two listed values it may be null when never set; the same holds for
     * showPurchase.
     */
    private Integer isCollection; //0:不收藏, 1:已收藏
    /**
     * Held by reference; changes made to the passed list after setSectionList are visible through
     * getSectionList.
     */
    private List<ClassSectionModel> sectionList;
    private List<ClassReplyAppOut> listComment;
    private Integer showPurchase; //是否购买，0否，1是

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getLookCount() {
        return lookCount;
    }

    public void setLookCount(Integer lookCount) {
        this.lookCount = lookCount;
    }

    public Integer getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(Integer isCollection) {
        this.isCollection = isCollection;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescTarget() {
        return descTarget;
    }

    public void setDescTarget(String descTarget) {
        this.descTarget = descTarget;
    }

    public Integer getSectionSize() {
        return sectionSize;
    }

    public void setSectionSize(Integer sectionSize) {
        this.sectionSize = sectionSize;
    }

    public List<ClassSectionModel> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<ClassSectionModel> sectionList) {
        this.sectionList = sectionList;
    }

    public List<ClassReplyAppOut> getListComment() {
        return listComment;
    }

    public void setListComment(List<ClassReplyAppOut> listComment) {
        this.listComment = listComment;
    }

    public Integer getShowPurchase() {
        return showPurchase;
    }

    public void setShowPurchase(Integer showPurchase) {
        this.showPurchase = showPurchase;
    }
}
