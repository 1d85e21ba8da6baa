/*
 * Stand-in for Tencent IM's V2TIMSendCallback (a messaging service, not served by a registry).
 */
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> {

    void onSuccess(T t);

    void onError(int code, String desc);

    void onProgress(int progress);
}
