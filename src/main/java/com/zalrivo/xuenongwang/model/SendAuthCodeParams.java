/*
 * Wraps the one phone value; the value must already be encrypted before setPhone.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 发送验证码参数
 */
public class SendAuthCodeParams {

    private String phone;// 手机号（AES加密）

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
