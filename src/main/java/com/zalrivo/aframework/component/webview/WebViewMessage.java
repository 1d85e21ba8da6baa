/*
 * Plain bean that fastjson fills from the page's JSON. name selects the component and method, data
 * carries the arguments, and callbackId is echoed back in the reply to the page.
 */
package com.zalrivo.aframework.component.webview;

import java.util.Map;

/**
 * 页面发来的消息：name 为“组件名.方法名”，data 为参数，callbackId 为回调ID
 */
public class WebViewMessage {

    private String name;
    private Map<String, Object> data;
    private String callbackId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
