/*
 * Stand-in for Tencent IM's V2TIMSDKListener (a messaging service, not served by a registry): the
 * stand-in connects at once.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }
}
