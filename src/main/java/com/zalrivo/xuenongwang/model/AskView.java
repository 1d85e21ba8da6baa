/*
 * A mutable holder for one home question. Its number fields use boxed types, so createTime,
 * replyCount, reward and isLabel are null until set and must be checked before unboxing; the
 * strings are null until set as well.
 */
package com.zalrivo.xuenongwang.model;

import java.math.BigDecimal;

/**
 * 首页问答
 */
public class AskView {

    private String id;// 问题ID
    private String headimg;// 提问人头像
    private String nickname;// 提问人昵称
    private Long createTime;// 提问时间
    private Integer replyCount;// 回答数
    /**
     * Stored as one string, not a list: split it on commas to get the addresses. Note that
     * "".split(",") yields one empty element, so skip blank entries.
     */
    private String imgUrls;// 问题图片，多张以逗号分隔
    private String content;// 问题内容
    /**
     * BigDecimal keeps the amount exact. Compare with compareTo, because equals also compares
     * scale, so 5.0 and 5.00 are not equal.
     */
    private BigDecimal reward;// 悬赏金额
    /**
     * Boxed, so comparing a null isLabel with == 1 unboxes it and throws NullPointerException.
     */
    private Integer isLabel;// 是否置顶 0:否, 1:是

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BigDecimal getReward() {
        return reward;
    }

    public void setReward(BigDecimal reward) {
        this.reward = reward;
    }

    public Integer getIsLabel() {
        return isLabel;
    }

    public void setIsLabel(Integer isLabel) {
        this.isLabel = isLabel;
    }
}
