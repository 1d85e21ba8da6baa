/*
 * A mutable holder for the two request values of an update check. Both are plain strings and stay
 * null until set.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 检查更新参数
 */
public class CheckUpdateParams {

    private String appId;// 应用ID
    private String appVerCode;// 当前版本号

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(String appVerCode) {
        this.appVerCode = appVerCode;
    }
}
