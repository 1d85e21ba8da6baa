/*
 * Stand-in for ShareSDK's PlatformDb (sign-in and share service, not served by a registry): the
 * account a platform holds. No platform can authorise here (no client is installed), so it holds
 * none.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }
}
