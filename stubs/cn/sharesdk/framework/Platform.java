/*
 * Stand-in for ShareSDK's Platform (sign-in and share service, not served by a registry). There is
 * no QQ or WeChat client on this machine, so a platform answers as on a device without its
 * client: isClientValid is false, and a sign-in or a share ends in the listener's onError with a
 * "client not installed" throwable, delivered on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    /** The action an answer is for, as the listener receives it. */
    private static final int ACTION_USER_INFOR = 1;
    private static final int ACTION_SHARE = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        return false;
    }

    /** With or without the client's single sign-on, an action ends the same here. */
    public void SSOSetting(boolean disabled) {
    }

    /** The platform holds no account (see PlatformDb), so there is none to remove. */
    public void removeAccount(boolean removeCookie) {
    }

    public void showUser(String account) {
        failWithoutClient(ACTION_USER_INFOR);
    }

    /** Shares what OnekeyShare has set; ends as every action does without the client. */
    public void share() {
        failWithoutClient(ACTION_SHARE);
    }

    private void failWithoutClient(int action) {
        PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        Throwable error = new IllegalStateException(name + " client is not installed");
        new Handler(Looper.getMainLooper()).post(() -> target.onError(this, action, error));
    }
}
