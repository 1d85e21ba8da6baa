/*
 * Application subclass that, once created, keeps the application context in a static field for
 * getContext() and builds an AppInfo over it.
 */
package com.zalrivo.aframework;

import android.content.Context;

import com.zalrivo.xuenongwang.App;

/**
 * 框架的 Application：保存应用上下文与应用信息
 */
public class AFrameworkApplication extends App {

    protected static Context context;

    protected AppInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        appInfo = new AppInfo(context);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
