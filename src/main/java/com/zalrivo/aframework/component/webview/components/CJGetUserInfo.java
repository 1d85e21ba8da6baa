/*
 * Returns the current user id from the YoniClient singleton to the page as {userId: ...} with code
 * 0.
 */
package com.zalrivo.aframework.component.webview.components;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.yoni.YoniClient;

import java.util.HashMap;
import java.util.Map;

public class CJGetUserInfo extends CJBaseComponents {

    public CJGetUserInfo(WebViewActivity context, IMessageCallback callback) {
        super(context, callback);
    }

    public void getUserInfo(WebViewMessage message) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The id is read from the client on each call, not cached here.
        data.put("userId", YoniClient.getInstance().getUserId());

        callback.callbackWithId(message.getCallbackId(), 0, null, data);
    }

}
