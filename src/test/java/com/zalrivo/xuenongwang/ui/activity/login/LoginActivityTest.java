/*
 * Drives LoginActivity under Robolectric through its paths: reaching it from the Mine tab of
 * MainActivity, sending a code and finishing on SMSVerificationCodeActivity, coming back from that
 * screen and sending again, refusing a bad phone or an unchecked agreement, opening the agreement
 * page only once the init answer is held, and the QQ and WeChat buttons with neither client
 * present. Robolectric records started activities without launching them, so each test takes the
 * intent the previous screen started and builds the next activity from it. After clicks the main
 * looper is idled so that work posted by the click runs before the assertions.
 */
package com.zalrivo.xuenongwang.ui.activity.login;

import static android.os.Looper.getMainLooper;
import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.HttpManagerTest;
import com.zalrivo.xuenongwang.ui.activity.MainActivity;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.webview.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.Observable;

import java.net.ConnectException;

import server.ServiceApi;

/** The login screen: the phone, the agreement, the texted code through to the Mine tab, QQ and WeChat. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /**
     * The Robolectric application; its shadow records the activities started and the permissions
     * granted by every activity a test builds.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every LoginActivity built here already holds READ_PHONE_STATE.
     */
    @Before
    public void grantPhoneState() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Builds a LoginActivity through create, start and resume with no starting intent, for tests
     * that do not come from the Mine tab.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types the phone and taps Next, then idles the main looper so that what the click posted has
     * run. The send can still answer later, which is why callers wait for the code screen's intent
     * rather than expecting it at once.
     */
    private void next(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.bt_login_next).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aPhoneAndTheTextedCodeLogTheUserInFromTheMineTab() {
        // Clearing the stored prefs makes the user start logged out, so the personal row on the
        // third tab of rg_main starts LoginActivity.
        SharedpfUtils.getInstance(app).clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.rl_mine_personal).performClick();
        // MainActivity is paused and stopped while the login screens run, and is resumed at the
        // end so the Mine tab reads the stored login again.
        controller.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        String phone = HttpManagerTest.newPhone();
        next(login, phone);
        // The code screen is started only after the send answers. peek leaves the intent queued,
        // so the get on the next line still finds it.
        AppTestRunner.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        SMSVerificationCodeActivity sms = Robolectric.buildActivity(SMSVerificationCodeActivity.class, intent).setup().get();
        // The code the server stub last issued for this phone is typed, so the correct code is
        // entered.
        SMSVerificationCodeActivityTest.enter(sms, ServiceApi.lastAuthCode(phone));
        AppTestRunner.waitUntil(sms::isFinishing);

        // Success finishes the code screen and LoginActivity, sets the stored login flag, and
        // makes YoniClient's string user id equal the stored numeric id.
        assertEquals("登录成功", toastText());
        assertTrue(login.isFinishing());
        assertTrue(SharedpfUtils.getInstance(app).isLogin());
        assertEquals(String.valueOf(SharedpfUtils.getInstance(app).getUserId()), YoniClient.getInstance().getUserId());
        controller.start().resume();
        // For a new account the Mine tab's name is the phone number itself.
        AppTestRunner.waitUntil(() -> ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString().equals(phone));
    }

    /**
     * An OK result handed back from the code screen must leave Next working: a second Next for the
     * same phone starts the code screen again.
     */
    @Test
    public void backFromTheCodeScreenNextSendsAgain() {
        LoginActivity login = open();
        String phone = HttpManagerTest.newPhone();
        next(login, phone);
        AppTestRunner.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        // receiveResult delivers the result to LoginActivity as if the code screen had returned
        // it.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        next(login, phone);
        AppTestRunner.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
    }

    /**
     * Same as the previous test, but the code screen comes back cancelled.
     */
    @Test
    public void backFromTheCodeScreenWithoutAResultNextSendsAgain() {
        LoginActivity login = open();
        String phone = HttpManagerTest.newPhone();
        next(login, phone);
        AppTestRunner.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(intent, Activity.RESULT_CANCELED, null);
        next(login, phone);
        AppTestRunner.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
    }

    /**
     * A seven-digit number is refused with a toast, no code screen starts, and Next stays enabled
     * for another try.
     */
    @Test
    public void aBadPhoneSendsNothing() {
        LoginActivity login = open();
        next(login, "1380000");
        assertEquals("请输入正确正确手机号码", toastText());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertTrue(login.findViewById(R.id.bt_login_next).isEnabled());
    }

    /**
     * The agreement box starts checked, and a tap on its row unchecks it. Next with a valid phone
     * then shows the agreement toast, the server stub holds no code for that phone, and nothing is
     * started.
     */
    @Test
    public void anUncheckedAgreementSendsNothing() {
        LoginActivity login = open();
        CheckBox agreed = login.findViewById(R.id.cb_login);
        assertTrue(agreed.isChecked());
        login.findViewById(R.id.ll_login_agree).performClick();
        assertFalse(agreed.isChecked());
        String phone = HttpManagerTest.newPhone();
        next(login, phone);
        assertEquals("请同意学农网《使用协议》", toastText());
        assertNull(ServiceApi.lastAuthCode(phone));
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void theAgreementLinkShowsTheProtocolPage() {
        LoginActivity login = open();
        // initResult is private, so it is read by reflection; the agreement link is tapped only
        // after the field is set.
        AppTestRunner.waitUntil(() -> ReflectionHelpers.getField(login, "initResult") != null);
        login.findViewById(R.id.tv_login_useAgreement).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The link starts MyWebViewActivity, which is built from that intent to check the
        // agreement title and the protocol page it loads.
        assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());

        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        assertEquals("使用协议", ((TextView) page.findViewById(R.id.tv_title_topbar)).getText().toString());
        assertEquals("http://resources.learnapp.example/learnapp-resource/files/protocol.html",
                shadowOf((WebView) page.findViewById(R.id.webView_my)).getLastLoadedUrl());
    }

    @Test
    public void theAgreementLinkWithoutTheInitAnswerOpensNothing() throws Exception {
        // initApp is answered with a ConnectException inside this block, and closing the
        // AutoCloseable at the end ends whatever answer HttpManagerTest.answer installed.
        try (AutoCloseable offline = HttpManagerTest.answer(app, "initApp", Observable.error(new ConnectException()))) {
            LoginActivity login = open();
            // The network-failure toast shows that the init call failed before the link is tapped.
            AppTestRunner.waitUntil(() -> "网络连接失败".equals(toastText()));
            login.findViewById(R.id.tv_login_useAgreement).performClick();
            // With no init answer held, the link starts no activity.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void qqAndWechatSayTheirClientIsMissing() {
        // Robolectric has neither client installed, so each button only shows its not-installed
        // toast. The toast is checked after each click because the second click's toast follows
        // the first.
        LoginActivity login = open();
        login.findViewById(R.id.ll_login_qq).performClick();
        assertEquals("QQ未安装，请先安装QQ", toastText());
        login.findViewById(R.id.ll_login_wechat).performClick();
        assertEquals("微信未安装,请先安装微信", toastText());
    }
}
