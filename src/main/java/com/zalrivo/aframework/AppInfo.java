package com.zalrivo.aframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 应用信息：应用ID与设备ID
 */
public class AppInfo {

    private final Context context;
    private String appId;
    private String deviceId;

    public AppInfo(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 设备ID：取 ANDROID_ID，取不到时取序列号
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Build.SERIAL;
            }
        }
        return deviceId;
    }
}
