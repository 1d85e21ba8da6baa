/*
 * Robolectric tests of the Mine tab inside MainActivity. openMine builds the activity, clicks the
 * third button of the main radio group and drains the main looper so the tab is ready to read.
 * opened clicks a view and reports where that click led: the started activity's class name, or the
 * "_url" extra when the target is the web view activity. The logged-in test first logs in a new
 * phone number through the HttpManagerTest helpers. The logged-out test clears SharedpfUtils first
 * and expects every entry to lead to LoginActivity.
 */
package com.zalrivo.xuenongwang.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.HttpManagerTest;
import com.zalrivo.xuenongwang.ui.activity.MainActivity;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.ui.activity.mine.PersonalActivity;
import com.zalrivo.xuenongwang.ui.activity.mine.SettingActivity;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab: the logged-in user's data (300) and entries, or the way to the login. */
@RunWith(AppTestRunner.class)
public class MineFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(2).performClick();
        // Work that the tab switch posts to the main looper only runs once the looper is idled, so
        // views read before this could still hold their initial values.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity also removes the intent it returns, so each call sees only what
        // this click started. If the click started nothing it returns null, and the next line
        // fails with a NullPointerException rather than an assertion.
        Intent next = shadowOf(app).getNextStartedActivity();
        String target = next.getComponent().getClassName();
        // Every H5 entry opens the same WebViewActivity, so those entries are told apart by their
        // "_url" extra. For example, the integral entry yields h5 + "me/account/index.html", not
        // the class name.
        return target.equals(WebViewActivity.class.getName()) ? next.getStringExtra("_url") : target;
    }

    @Test
    public void loggedInShowsTheUserAndEachEntryOpens() {
        String phone = HttpManagerTest.newPhone();
        HttpManagerTest.login(app, phone);
        MainActivity main = openMine();
        // The name is polled rather than asserted at once because it only matches the freshly
        // created phone number after the logged-in user's data has been shown.
        AppTestRunner.waitUntil(() -> text(main, R.id.tv_mine_name).equals(phone));
        assertEquals("一个农业达人，热爱农业", text(main, R.id.tv_mine_Introduction));
        assertEquals(View.GONE, main.findViewById(R.id.iv_mine_crown).getVisibility());

        assertEquals(SettingActivity.class.getName(), opened(main, R.id.iv_mine_setting));
        assertEquals(PersonalActivity.class.getName(), opened(main, R.id.rl_mine_personal));
        String h5 = "http://service.example/app-service/app/pages/";
        assertEquals(h5 + "me/account/index.html", opened(main, R.id.ll_mine_integral));
        assertEquals(h5 + "vip/center/index.html", opened(main, R.id.rl_mine_huiyuan));
        assertEquals(h5 + "ask/myQuestion/index.html", opened(main, R.id.rl_mine_tiwen));
        assertEquals(h5 + "me/suggest/index.html", opened(main, R.id.rl_mine_fankui));
    }

    @Test
    public void loggedOutAsksToLogInAndOpensTheLogin() {
        // Nothing is stored for a user here, so the tab is expected to show "请登录" and send both
        // entries to LoginActivity.
        SharedpfUtils.getInstance(app).clear();
        MainActivity main = openMine();
        assertEquals("请登录", text(main, R.id.tv_mine_name));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.rl_mine_personal));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.iv_mine_setting));
    }
}
