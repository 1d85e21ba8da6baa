/*
 * Holds userType from the push extras as text, so compare it with "1" or "2".
 */
package com.zalrivo.xuenongwang.model;

/**
 * 极光推送附加信息
 */
public class JPushInfo {

    private String userType;// 1:我的提问, 2:我的回答

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
