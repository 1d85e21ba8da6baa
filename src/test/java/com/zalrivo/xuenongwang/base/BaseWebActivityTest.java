/*
 * Opens BaseWebActivity with a "url" extra and checks that its WebView loads that address. It also
 * checks the JavaScript object registered under "android": the login page's token is saved to
 * preferences, and the classification page's key is returned as the activity result. The activity
 * finishes in both cases.
 */
package com.zalrivo.xuenongwang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class BaseWebActivityTest {

    private static BaseWebActivity open(String url) {
        // The activity reads the address it loads from the "url" extra.
        return Robolectric.buildActivity(BaseWebActivity.class,
                new Intent().putExtra("url", url)).setup().get();
    }

    private static BaseWebActivity.JsInterface page(BaseWebActivity activity) {
        // Fetches, through the WebView shadow, the object registered for scripts under "android".
        // Calling its methods directly does what a page script's call would, without running any
        // JavaScript.
        return (BaseWebActivity.JsInterface) shadowOf((WebView) activity.getMyContentView()).getJavascriptInterface("android");
    }

    @Test
    public void itLoadsTheUrlExtra() {
        BaseWebActivity activity = open("https://app.xnw.example/#/course/detail?uniqueKey=k-101");
        assertEquals("https://app.xnw.example/#/course/detail?uniqueKey=k-101",
                shadowOf((WebView) activity.getMyContentView()).getLastLoadedUrl());
    }

    @Test
    public void theLoginPageHandsBackTheToken() {
        BaseWebActivity activity = open("https://app.campus.example/#/login");
        // saveToken writes the "token" preference and closes the screen.
        page(activity).saveToken("tk-web");
        assertEquals("tk-web", PrefUtils.getString(activity, "token"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theClassificationPageHandsBackTheKey() {
        BaseWebActivity activity = open("https://app.farmcourse.example/#/class/classification");
        // chooseKey sets RESULT_OK with the key in a "key" extra before finishing.
        page(activity).chooseKey("cat-yz");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("cat-yz", shadowOf(activity).getResultIntent().getStringExtra("key"));
        assertTrue(activity.isFinishing());
    }
}
