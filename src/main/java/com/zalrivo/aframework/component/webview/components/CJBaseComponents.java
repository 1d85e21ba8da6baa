/*
 * Base for the bridge components: keeps the host WebViewActivity and the message callback that
 * subclasses use to answer the page.
 */
package com.zalrivo.aframework.component.webview.components;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;

abstract class CJBaseComponents {

    WebViewActivity context;
    IMessageCallback callback;

    public CJBaseComponents(WebViewActivity context, IMessageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

}
