/*
 * Holds the profile the server returns, all as text: avatar, nickname, real name, phone, sex and
 * bio.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 用户信息
 */
public class UserInfoOut {

    private String headimg;// 头像
    /**
     * Spelled nickname in lower case, unlike nickName in UserInfoIn, so the two classes do not
     * share this property name.
     */
    private String nickname;// 昵称
    private String name;// 姓名
    private String phone;// 手机号
    private String sex;// 性别
    /**
     * Null until set, like every field here; nothing fills a default.
     */
    private String describe;// 个人简介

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
