/*
 * Holds the changes to a user's profile, keyed by the int user id, with nickname, avatar, sex and
 * bio as text.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 修改用户信息参数
 */
public class UserInfoIn {

    /**
     * An int, so an unset id reads as 0 rather than null.
     */
    private int userId;// 用户ID
    private String nickName;// 昵称
    private String headimg;// 头像
    /**
     * Free text; no allowed values are checked here.
     */
    private String sex;// 性别
    private String describe;// 个人简介

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
