package com.zalrivo.aframework.component.webview;

import java.util.Map;

/**
 * 向页面返回消息的处理结果
 */
public interface IMessageCallback {

    /**
     * @param id      页面消息的回调ID
     * @param code    0 为成功
     * @param message 提示信息
     * @param data    返回数据
     */
    void callbackWithId(String id, int code, String message, Map<String, Object> data);
}
