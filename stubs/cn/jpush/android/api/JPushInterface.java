/*
 * Stand-in for JPush's JPushInterface (a push service, not served by a registry): it takes the
 * app's settings, alias and tags and answers tag and alias calls as the service does once it is
 * initialised; no push ever arrives from it.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /** JPush's answer to a tag or alias call made before init. */
    private static final int NOT_INITIALIZED = 6001;

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setChannel(Context context, String channel) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(initialized ? 0 : NOT_INITIALIZED, alias, tags);
    }
}
