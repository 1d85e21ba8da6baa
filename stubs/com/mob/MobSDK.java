/*
 * Stand-in for MobSDK (the maker's sign-in and share service, not served by a registry): the
 * share platforms here need no app key or context, so init has nothing to set up.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
