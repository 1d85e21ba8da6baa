/*
 * Supplies this app's settings to the framework web view: the service root, a router map from H5
 * page paths to native activities, and the share implementation, while extras and location are
 * left null. ShareA turns the framework's shareInfo into a OnekeyShare dialog, and a completed
 * share triggers a shareGetCoin request. Both the router keys and the share flow depend on H5Page
 * constants and on the inherited shareInfo and context fields.
 */
package com.zalrivo.xuenongwang.webview;

import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.component.webview.IWebViewConfig;
import com.zalrivo.aframework.component.webview.components.CJGetLocation;
import com.zalrivo.aframework.component.webview.components.CJShare;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.ui.activity.coursedetail.CourseDetailsActivity;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.ui.activity.mine.RechargeIntegralActivity;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class MyWebViewConfig implements IWebViewConfig {
    @Override
    public String getRootPath() {
        return "http://service.example/app-service/app";
    }

    @Override
    public Map<String, Class<? extends BaseActivity>> getRouters() {
        // A new map is built on each call. A page path found here, such as H5Page.LOGIN, is mapped
        // to the activity given as its value.
        Map<String, Class<? extends BaseActivity>> map = new HashMap<>();
        map.put(H5Page.LOGIN, LoginActivity.class);
        map.put(H5Page.WALLET, RechargeIntegralActivity.class);
        map.put(H5Page.VIDEO_DETAIL, CourseDetailsActivity.class);
        return map;
    }

    @Override
    public Class<? extends CJShare.CJAbstractShare> getShareFactory() {
        // Given as a class, not an instance; ShareA reads the inherited shareInfo and context
        // fields, so these must be filled before showShareMenu runs.
        return ShareA.class;
    }

    @Override
    public Map<String, Object> getExtra() {
        return null;
    }

    @Override
    public CJGetLocation.CJLocation getLocation() {
        return null;
    }

    public static class ShareA extends CJShare.CJAbstractShare {

        @Override
        public void showShareMenu() {

            // info is used without a null check, so shareInfo must already be set.
            CJShare.CJShareInfo info = shareInfo;
            Logger.json(JSON.toJSONString(info));
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            oks.setUrl(info.getUrl());
            String img = info.getImage();
            // Without an image URL, the bundled logo bitmap is shared instead.
            if (img != null) {
                oks.setImageUrl(img);
            } else {
                oks.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            }
            // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
            oks.setTitleUrl(info.getUrl());
            oks.setTitle(info.getTitle());
            // text是分享文本，所有平台都需要这个字段
            oks.setText(info.getSummary());
            // The callback is set before show, so a completed share reaches the reward logic.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    // Requests the share reward with a null first argument and ignores the result
                    // on success.
                    HttpManager.init(context).shareGetCoin(null, new BaseObserver<Object>() {
                        @Override
                        protected void onHandleSuccess(Object result) {
                        }
                    });


                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // Errors are only logged, and a cancelled share does nothing.
                    Logger.e(throwable.getMessage(),throwable);

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            // 启动分享GUI
            oks.show(context);
        }
    }
}
