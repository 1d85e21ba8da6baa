/*
 * Sets up process-wide services when the application starts: it records itself as a static
 * instance, creates and registers a WeChat API handle, starts JPush in debug mode, and initializes
 * the Tencent IM SDK at info log level. Other code reaches the WeChat handle and a shared login
 * token through that instance.
 */
package com.zalrivo.xuenongwang;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the application has
     * been created.
     */
    private static App app;
    /**
     * Starts as an empty string and only setToken changes it, so getToken returns null only if
     * setToken was given null.
     */
    private String token = "";
    public static int ZBKCTAB = 1;
    public static int WZKCTAB = 3;

    public void onCreate() {
        super.onCreate();
        app = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        JPushInterface.init(this);//初始化
        JPushInterface.setDebugMode(true);//极光调试模式
        JPushInterface.setChannel(this, "");//设置渠道

        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
        // The connection callbacks are empty, so connection state is not tracked here.
        V2TIMManager.getInstance().initSDK(this, 1400413590, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onConnectFailed(int code, String error) {

            }
        });
    }

    public IWXAPI getApi() {
        return api;
    }

    public static App getInstance() {
        return app;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
