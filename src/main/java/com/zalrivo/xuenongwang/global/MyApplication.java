/*
 * Configures the process once at start: the framework app id, the base URL that HttpManager later
 * reads, and the Yoni client with its URLs, device serial, bucket and stored user. It then sets up
 * the web view config, logging, sharing, push and crash reporting. GlobalData.mainServiceUrl has
 * to be set before the first HttpManager.init call, because that call hands the URL to Retrofit.
 */
package com.zalrivo.xuenongwang.global;

import android.content.Context;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.zalrivo.aframework.AFrameworkApplication;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.xuenongwang.http.MainDao;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.webview.MyWebViewConfig;
import com.mob.MobSDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends AFrameworkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // 设置AppId
        appInfo.setAppId("YOUR_APP_ID");
        // 设置主服务URL（去掉末尾的"service"，保留到"/"为止）
        GlobalData.mainServiceUrl = "http://services.learnapp.example/learnapp-services/service".substring(0, 51);
        // 设置Yoni服务URL
        YoniClient.getInstance().setBaseUrl("http://services.learnapp.example/learnapp-services/service");
        // 设置Yoni资源URL
        YoniClient.getInstance().setResourceUrl("http://resources.learnapp.example/learnapp-resource/upload");
        // 设置Yoni项目ID
        YoniClient.getInstance().setAppId("YOUR_APP_ID");
        // 设置Yoni SN（设置deviceId到sn参数里）
        YoniClient.getInstance().setSn(appInfo.getDeviceId());
        // 设置Yoni bucket（设置项目名称到bucket参数里）
        YoniClient.getInstance().setBucket("xuenongwang");
        // 设置Yoni Debug模式
        YoniClient.getInstance().setDebug(false);
        // 设置用户id
        int userId = SharedpfUtils.getInstance(context).getUserId();
        // A stored id of 0 means no signed-in user and becomes null; otherwise, e.g., 42 becomes
        // "42". It is read only once here, when the process starts.
        YoniClient.getInstance().setUserId(userId == 0 ? null : String.valueOf(userId));
        // 创建Dao接口
        YoniClient.getInstance().create(MainDao.class);
        // 设置自定义WebViewConfig
        WebViewControl.setConfig(new MyWebViewConfig());
        // 日志打印工具初始化
        Logger.addLogAdapter(new AndroidLogAdapter() {
            // This adapter reports no priority as loggable, so Logger output sent through it is
            // dropped, including the request and response logs in the http package.
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
        // 初始化mob分享sdk
        MobSDK.init(context);
        // 初始化极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        // Bugly | Android模块初始化
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // when the SDK setup in onCreate first touches them.
        super.attachBaseContext(base);
        // Dex初始化
        MultiDex.install(this);
    }

}
