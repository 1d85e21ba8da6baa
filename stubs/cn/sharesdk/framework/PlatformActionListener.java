/*
 * Stand-in for ShareSDK's PlatformActionListener (sign-in and share service, not served by a
 * registry): how a platform reports the end of an action, on the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
