/*
 * Answers the page with the configured extra data from WebViewControl, always with code 0 and no
 * message.
 */
package com.zalrivo.aframework.component.webview.components;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.component.webview.WebViewMessage;

public class CJGetExtConfig extends CJBaseComponents {

    public CJGetExtConfig(WebViewActivity context, IMessageCallback callback) {
        super(context, callback);
    }

    public void getExtra(WebViewMessage message) {
        // The config's extra object is passed through unchanged, so its shape is whatever the
        // configuration holds.
        callback.callbackWithId(message.getCallbackId(), 0, null, WebViewControl.getConfig().getExtra());
    }

}
