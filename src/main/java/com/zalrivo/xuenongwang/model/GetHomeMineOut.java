/*
 * A mutable holder for the profile shown on the "mine" screen. The strings stay null until set.
 * isVip is a primitive int, so an absent value reads as 0, which is the not-VIP case; any value
 * other than 1 also counts as not VIP.
 */
package com.zalrivo.xuenongwang.model;

/**
 * “我的”界面数据
 */
public class GetHomeMineOut {

    private String headImg;// 头像
    private String nickname;// 昵称
    private String phone;// 手机号
    private String describe;// 个人简介
    private String expertTitle;// 专家头衔
    private int isVip;// 是否是VIP 0:否, 1:是

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getExpertTitle() {
        return expertTitle;
    }

    public void setExpertTitle(String expertTitle) {
        this.expertTitle = expertTitle;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
