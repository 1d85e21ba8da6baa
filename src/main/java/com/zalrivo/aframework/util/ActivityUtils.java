/*
 * Static stack of open activities, filled by BaseActivity, that can close several of the top ones
 * at once.
 */
package com.zalrivo.aframework.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈：打开的页面依次入栈，可一次返回多层
 */
public class ActivityUtils {

    private static final Stack<Activity> activities = new Stack<Activity>();

    public static void push(Activity activity) {
        activities.push(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 返回 delta 层：关闭栈顶的 delta 个页面
     */
    public static void back(int delta) {
        // Stops early when the stack empties, so back(5) with two pages closes just those two. A
        // zero or negative delta closes nothing.
        for (int i = 0; i < delta && !activities.isEmpty(); i++) {
            activities.pop().finish();
        }
    }
}
