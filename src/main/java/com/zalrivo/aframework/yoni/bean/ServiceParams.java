/*
 * Request bean that fastjson serializes into the json form field sent by YoniClient.request.
 * Callers fill func, ver and params; request overwrites appId, user, sn, timestamp and sign before
 * sending. timestamp is the send time in milliseconds as a string, and sign is the MD5 of func
 * followed by that timestamp.
 */
package com.zalrivo.aframework.yoni.bean;

/**
 * 服务请求参数：功能号、用户、应用、版本、时间戳、签名和业务参数，以 json 表单字段发给服务端
 */
public class ServiceParams {

    private String func;
    private String user;
    private String appId;
    private String ver;
    private String sn;
    private String timestamp;
    private String sign;
    /**
     * Any object fastjson can serialize; it is nested under the params key.
     */
    private Object params;

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
