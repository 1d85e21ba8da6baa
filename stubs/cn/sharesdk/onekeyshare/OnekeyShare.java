/*
 * Stand-in for ShareSDK's OnekeyShare (share service, not served by a registry): show() opens a
 * plain menu of the platforms (built in code); the platform picked shares to the callback set by
 * then, and as no client is installed the callback gets onError on the main thread.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME};

    private String url;
    private String titleUrl;
    private String title;
    private String text;
    private String imageUrl;
    private Bitmap imageData;
    private PlatformActionListener callback;

    /** Sign-on is never reached here: no platform has its client. */
    public void disableSSOWhenAuthorize() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(PLATFORMS, (dialog, which) -> {
                    Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                    platform.setPlatformActionListener(callback);
                    platform.share();
                })
                .show();
    }
}
