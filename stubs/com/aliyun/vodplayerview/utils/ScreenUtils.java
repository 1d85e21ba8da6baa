/*
 * Stand-in for the Aliyun player view's ScreenUtils (a video player, not served by a registry):
 * the screen's width in pixels.
 */
package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
