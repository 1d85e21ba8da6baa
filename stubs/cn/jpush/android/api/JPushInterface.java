/*
 * Stand-in for JPush's JPushInterface (a push service, not served by a registry): it takes the
 * app's settings, alias and tags and answers tag and alias calls as the service does once it is
 * initialised. push() stands for the service delivering a push to this device: it broadcasts, to
 * the app's receivers, a custom message or a notification that the user opens.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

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

    /**
     * A push sent to this device: action is ACTION_MESSAGE_RECEIVED for a custom message, or
     * ACTION_NOTIFICATION_OPENED for a notification that the user opens; extras is its JSON.
     */
    public static void push(Context context, String action, String message, String extras) {
        context.sendBroadcast(new Intent(action)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_EXTRA, extras));
    }
}
