/*
 * Web component that answers a page's getLocation message with the position from the H5 config,
 * replying through the message callback.
 */
package com.zalrivo.aframework.component.webview.components;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.component.webview.WebViewMessage;

import java.util.HashMap;
import java.util.Map;

public class CJGetLocation extends CJBaseComponents {

    /**
     * WebViewActivity builds it reflectively through this (WebViewActivity, IMessageCallback)
     * constructor.
     */
    public CJGetLocation(WebViewActivity context, IMessageCallback callback) {
        super(context, callback);
    }

    public void getLocation(WebViewMessage message) {
        CJLocation location = WebViewControl.getConfig().getLocation();
        // When the config has no location, the reply is code 1 with a message and no data, not the
        // -1 used for dispatch failures.
        if (location == null) {
            callback.callbackWithId(message.getCallbackId(), 1, "未获取到位置", null);
            return;
        }

        // On success the reply is code 0, a null message, and data {latitude, longitude} as
        // doubles.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("latitude", location.getLatitude());
        data.put("longitude", location.getLongitude());

        callback.callbackWithId(message.getCallbackId(), 0, null, data);
    }

    /**
     * Location value the config supplies; both fields stay 0.0 unless set.
     */
    public static class CJLocation {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

}
