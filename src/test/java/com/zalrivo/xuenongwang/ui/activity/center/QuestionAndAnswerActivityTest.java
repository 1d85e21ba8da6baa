/*
 * Checks where each of the five rows on the Q&A screen leads, given a login state stored in
 * SharedpfUtils. tap builds a fresh screen, clicks one row and returns the intent that the click
 * started. opened turns that intent into one string: the page URL when the target is the web
 * container, the class name otherwise. This lets a single assertion form cover the web pages, the
 * upload screen and the login.
 */
package com.zalrivo.xuenongwang.ui.activity.center;

import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Q&A screen: its five rows open their pages, or the login when logged out. */
@RunWith(AppTestRunner.class)
public class QuestionAndAnswerActivityTest {

    /**
     * Base of every page address compared below; each row's URL is this base plus a relative path.
     */
    private static final String H5 = "http://service.example/app-service/app/pages/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new activity is set up on every call, so taps share no screen state;
     * getNextStartedActivity also consumes the intent, so each call sees only its own start.
     */
    private Intent tap(int row) {
        Robolectric.setupActivity(QuestionAndAnswerActivity.class).findViewById(row).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * For WebViewActivity the "_url" extra is returned, so rl_qaa1 yields the base plus
     * "ask/trouble/index.html"; any other target yields its class name.
     */
    private static String opened(Intent next) {
        String target = next.getComponent().getClassName();
        return target.equals(WebViewActivity.class.getName()) ? next.getStringExtra("_url") : target;
    }

    @Test
    public void loggedInRowsOpenTheirPagesInTheWebContainerAndTheUpload() {
        // A user id and the login flag are both stored, so the rows treat the user as logged in.
        SharedpfUtils.getInstance(app).setUserId(1001);
        SharedpfUtils.getInstance(app).setLoginState(true);
        assertEquals(H5 + "ask/trouble/index.html", opened(tap(R.id.rl_qaa1)));
        assertEquals(H5 + "teacher/askProfessor/index.html", opened(tap(R.id.rl_qaa2)));
        assertEquals(UploadDataActivity.class.getName(), opened(tap(R.id.rl_qaa3)));
        assertEquals(H5 + "ask/add/index.html", opened(tap(R.id.rl_qaa4)));
        Intent mine = tap(R.id.rl_qaa5);
        assertEquals(H5 + "ask/index/index.html", opened(mine));

        // Starts the web container with the row's own intent and reads the WebView that is the
        // first child of the content frame. This shows the "_url" extra is the address actually
        // loaded.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, mine).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(H5 + "ask/index/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loggedOutOpensTheLogin() {
        // Emptying the store leaves no login, so the first row must redirect and show the
        // not-logged-in toast.
        SharedpfUtils.getInstance(app).clear();
        assertEquals(LoginActivity.class.getName(), opened(tap(R.id.rl_qaa1)));
        assertEquals("您还未登录", toastText());
    }
}
