/*
 * Holds a context and lazily reads the device's ANDROID_ID from secure settings, keeping the value
 * after the first non-empty read.
 */
package com.zalrivo.aframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 应用信息：设备ID
 */
public class AppInfo {

    private final Context context;
    private String deviceId;

    public AppInfo(Context context) {
        this.context = context;
    }

    public void setAppId(String appId) {
    }

    /**
     * 设备ID：取 ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        // Queries again while the cached value is null or empty, so an empty result is never kept.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
