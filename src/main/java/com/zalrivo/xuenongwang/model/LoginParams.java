/*
 * Holds the sign-in request values as plain fields, each with a getter and setter. It groups the
 * phone number and code, the WeChat and QQ ids, the app id, and the device, app version and system
 * details. Nothing is checked or converted here. Every String field stays null until it is set.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 登录参数
 */
public class LoginParams {

    private String userName;// 手机号
    private String authCode;// 验证码
    private String appId;// 应用ID
    private String wechatUid;// 微信ID
    private String qqId;// QQ ID
    private String deviceId;// 设备ID
    private String deviceModel;// 设备型号
    /**
     * Stored as text, not a number, so any ordering of versions must parse it first.
     */
    private String verCode;// 版本号
    private String verName;// 版本名
    /**
     * An int, so an unset value reads back as 0, which is not the Android value 1.
     */
    private int osType;// 系统类型 1:Android
    private String osVersion;// 系统版本

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWechatUid() {
        return wechatUid;
    }

    public void setWechatUid(String wechatUid) {
        this.wechatUid = wechatUid;
    }

    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
