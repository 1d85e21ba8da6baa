/*
 * Stand-in for Tencent IM's V2TIMSDKConfig (a messaging service, not served by a registry).
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {

    public static final int V2TIM_LOG_INFO = 4;

    private int logLevel;

    /**
     * Kept only; nothing here logs by this level.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
