/*
 * Handles the page's navigation messages. go resolves the URL, then starts a native activity when
 * a configured router key appears in it, and otherwise opens a new WebViewActivity. goBack either
 * finishes the current activity with result data or steps back several levels.
 */
package com.zalrivo.aframework.component.webview.components;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.util.ActivityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CJNavigate {

    Activity context;
    IMessageCallback callback;

    public CJNavigate(Activity context, IMessageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void go(WebViewMessage message) {
        String url = (String) message.getData().get("url");
        // Relative URLs get the configured root path in front; anything starting with "http",
        // https included, is used as is.
        if (!url.startsWith("http")) {
            url = WebViewControl.getConfig().getRootPath() + url;
        }

        boolean hasRouted = false;
        Iterator<String> i = WebViewControl.getConfig().getRouters().keySet().iterator();
        while (i.hasNext()) {
            String urlPath = i.next();
            // Routes match by substring, and the first matching key in the map's iteration order
            // wins.
            if (url.contains(urlPath)) {
                Map<String, String> query = new HashMap<String, String>();
                // The query after the first '?' is split on '&' and then on '=', e.g.
                // "a/detail?id=7&flag" gives {id: "7", flag: ""}.
                String[] queryStrings = url.split("[?]");
                if (queryStrings.length > 1) {
                    String[] params = queryStrings[1].split("&");
                    for (String p : params) {
                        String[] pair = p.split("=");
                        query.put(pair[0], pair.length > 1 ? pair[1] : "");
                    }
                }

                Class activityClass = WebViewControl.getConfig().getRouters().get(urlPath);

                Intent intent = new Intent(context, activityClass);
                // Native targets receive only the query parameters, as a JSON string in "_data".
                intent.putExtra("_data", JSON.toJSONString(query));
                context.startActivityForResult(intent, 1);
                hasRouted = true;
                break;
            }
        }

        if (!hasRouted) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("_url", url);
            context.startActivityForResult(intent, 9999);
        }
    }

    public void goBack(WebViewMessage message) {
        int delta = (int) message.getData().get("delta");

        // With delta 1 the data goes back as "_data" JSON on RESULT_OK, reaching the caller's
        // onActivityResult.
        if (delta == 1) {
            Intent intent = new Intent();
            intent.putExtra("_data", JSON.toJSONString(message.getData().get("data")));
            context.setResult(Activity.RESULT_OK, intent);
            context.finish();
        } else {
            ActivityUtils.back(delta);
        }
    }
}
