/*
 * Shows a share menu through an app-supplied subclass of CJAbstractShare named in the
 * WebViewControl config. showShareMenu creates that subclass reflectively and hands it the
 * activity, callback, message and the share data parsed into CJShareInfo, then lets it show its
 * menu. The subclass later reports the outcome through shareSuccess, shareFail or shareCancel,
 * which answer the page with codes 0, 1 and -1.
 */
package com.zalrivo.aframework.component.webview.components;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.component.webview.WebViewMessage;

import java.util.Arrays;
import java.util.List;

public class CJShare extends CJBaseComponents {

    public CJShare(WebViewActivity context, IMessageCallback callback) {
        super(context, callback);
    }

    public void showShareMenu(WebViewMessage message) {
        Class<? extends CJAbstractShare> shareFactory = WebViewControl.getConfig().getShareFactory();
        // Without a configured factory nothing is shown and the page gets no answer.
        if (shareFactory == null) {
            return;
        }

        try {
            // newInstance needs an accessible no-argument constructor; failures land in the catch
            // below.
            CJAbstractShare cjShare = shareFactory.newInstance();
            cjShare.context = context;
            cjShare.callback = callback;
            cjShare.message = message;
            // The message data is serialized and parsed back, so its keys platform, title,
            // summary, image and url fill the matching CJShareInfo properties.
            cjShare.shareInfo = JSON.parseObject(JSON.toJSONString(message.getData()), CJShareInfo.class);
            // A missing or empty platform list falls back to the first two platform names defined
            // below.
            if (cjShare.shareInfo.platform == null || cjShare.shareInfo.platform.size() == 0) {
                cjShare.shareInfo.platform = Arrays.asList("WechatSession", "WechatTimeline");
            }

            cjShare.showShareMenu();
        } catch (Exception ex) {
            Log.e(this.getClass().getName(), ex.getMessage(), ex);
            callback.callbackWithId(message.getCallbackId(), 1, null, null);
        }
    }

    public static abstract class CJAbstractShare {
        /**
         * Platform names a subclass can compare with the entries of shareInfo.platform.
         */
        final static String WechatSession = "WechatSession";
        final static String WechatTimeline = "WechatTimeline";
        final static String WechatFav = "WechatFav";
        final static String QQFriend = "QQFriend";
        final static String QZone = "QZone";

        protected Activity context;
        protected CJShareInfo shareInfo;
        private IMessageCallback callback;
        private WebViewMessage message;

        public abstract void showShareMenu();

        public void shareSuccess() {
            callback.callbackWithId(message.getCallbackId(), 0, null, null);
        }

        public void shareFail() {
            callback.callbackWithId(message.getCallbackId(), 1, null, null);
        }

        public void shareCancel() {
            callback.callbackWithId(message.getCallbackId(), -1, null, null);
        }
    }

    public static class CJShareInfo {
        private List<String> platform;
        private String title;
        private String summary;
        private String image;
        private String url;

        public List<String> getPlatform() {
            return platform;
        }

        public void setPlatform(List<String> platform) {
            this.platform = platform;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
