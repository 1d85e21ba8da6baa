/*
 * Holds what sign-in returns: the user id and two 0/1 flags for VIP status and phone binding. All
 * three are ints, so each reads 0 until set.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 登录结果
 */
public class LoginResult {

    private int userId;// 用户ID
    private int isVip;// 是否是VIP 0:否, 1:是
    private int isBindPhone;// 是否绑定手机 0:否, 1:是

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(int isBindPhone) {
        this.isBindPhone = isBindPhone;
    }
}
