/*
 * Keeps key-value data for pages in memory and answers each call with code 0. The map is static,
 * so every CJStorage instance, and so every page in the process, shares it, and it is lost when
 * the process ends.
 */
package com.zalrivo.aframework.component.webview.components;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CJStorage extends CJBaseComponents {

    static Map<String, Object> cacheMap = new ConcurrentHashMap<String, Object>();

    public CJStorage(WebViewActivity context, IMessageCallback callback) {
        super(context, callback);
    }

    public void setStorage(WebViewMessage message) {
        String key = (String) message.getData().get("key");
        Object data = message.getData().get("data");

        // ConcurrentHashMap rejects null values, so setting null data deletes the key instead.
        if (data == null) {
            cacheMap.remove(key);
        } else {
            cacheMap.put(key, data);
        }

        callback.callbackWithId(message.getCallbackId(), 0, null, null);
    }

    public void getStorage(WebViewMessage message) {
        String key = (String) message.getData().get("key");

        Object data = cacheMap.get(key);

        // A missing key still gets an answer, {data: null}, since a HashMap allows the null value.
        Map<String, Object> resultData = new HashMap<String, Object>();
        resultData.put("data", data);

        callback.callbackWithId(message.getCallbackId(), 0, null, resultData);
    }

    public void removeStorage(WebViewMessage message) {
        String key = (String) message.getData().get("key");
        cacheMap.remove(key);
        callback.callbackWithId(message.getCallbackId(), 0, null, null);
    }

    public void clearStorage(WebViewMessage message) {
        // Clears keys set by every page, not only the caller's.
        cacheMap.clear();
        callback.callbackWithId(message.getCallbackId(), 0, null, null);
    }

}
