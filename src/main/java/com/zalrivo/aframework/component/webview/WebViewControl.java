/*
 * Holds the H5 container's static IWebViewConfig and opens WebViewActivity with a full URL in its
 * _url extra.
 */
package com.zalrivo.aframework.component.webview;

import android.content.Intent;

import com.zalrivo.aframework.ui.BaseActivity;

/**
 * H5 容器入口：设置配置，打开页面
 */
public class WebViewControl {

    private static IWebViewConfig config;

    public static IWebViewConfig getConfig() {
        return config;
    }

    public static void setConfig(IWebViewConfig config) {
        WebViewControl.config = config;
    }

    /**
     * 打开页面：完整的 http 地址直接打开，其他路径拼接在配置的根路径后
     */
    public static void load(BaseActivity context, String path) {
        String url = path;
        // Any path not starting with "http" (https counts as http) gets the configured root path
        // prepended, so setConfig must have been called first.
        if (!url.startsWith("http")) {
            url = config.getRootPath() + url;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("_url", url);
        context.startActivity(intent);
    }
}
