/*
 * Checks SMSVerificationCodeActivity on its own: Next with a box left empty, a wrong code checked
 * against a code the server stub really issued, and the resend link, which stays disabled for a
 * sixty-second countdown, sends again once the countdown ends, and can be tapped again after a
 * failed send. Each test opens the screen through open, which clears the stored prefs and passes
 * the phone extra. Codes are typed through enter, which LoginActivityTest also uses to finish a
 * login.
 */
package com.zalrivo.xuenongwang.ui.activity.login;

import static android.os.Looper.getMainLooper;
import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.http.HttpManagerTest;
import com.zalrivo.xuenongwang.model.SendAuthCodeParams;
import com.zalrivo.xuenongwang.util.AESEncryptor;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;

import java.net.ConnectException;
import java.time.Duration;

import server.ServiceApi;

/** The code screen's branches: a box left empty, a wrong code, and sending the code again. */
@RunWith(AppTestRunner.class)
public class SMSVerificationCodeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test works with its own phone and sees
     * only the codes issued for it.
     */
    private final String phone = HttpManagerTest.newPhone();

    /** Types the code into the four boxes and taps Next. */
    static void enter(SMSVerificationCodeActivity sms, String code) {
        // Box i gets character i, so a code may have at most four characters; "123" fills three
        // boxes and leaves the fourth empty.
        int[] boxes = {R.id.et_bindPhone1, R.id.et_bindPhone2, R.id.et_bindPhone3, R.id.et_bindPhone4};
        for (int i = 0; i < code.length(); i++) {
            ((EditText) sms.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        sms.findViewById(R.id.bt_bindPhone_next).performClick();
        // Idling runs what the Next click posted before the caller reads the toast.
        shadowOf(getMainLooper()).idle();
    }

    private SMSVerificationCodeActivity open() {
        // Clearing the prefs makes each test start logged out, which the wrong-code test relies on
        // when it checks that isLogin is still false.
        SharedpfUtils.getInstance(app).clear();
        Intent intent = new Intent(app, SMSVerificationCodeActivity.class).putExtra("phone", phone);
        return Robolectric.buildActivity(SMSVerificationCodeActivity.class, intent).setup().get();
    }

    @Test
    public void nextWithABoxEmptyAsksForTheCode() {
        SMSVerificationCodeActivity sms = open();
        enter(sms, "123");
        assertEquals("请输入验证码", toastText());
        assertFalse(sms.isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheServerMessageAndKeepsTheScreen() {
        SendAuthCodeParams params = new SendAuthCodeParams();
        // A code is requested directly through HttpManager with the AES-encrypted phone, so the
        // server stub has a code on record. The observer ignores the answer.
        params.setPhone(AESEncryptor.encrypt(phone));
        HttpManager.init(app).sendAuthCode(params, new BaseObserver<Object>() {
            @Override
            protected void onHandleSuccess(Object o) {
            }
        });
        AppTestRunner.waitUntil(() -> ServiceApi.lastAuthCode(phone) != null);
        SMSVerificationCodeActivity sms = open();
        // The typed code always differs from the issued one: 0001 if the issued code is 0000, and
        // 0000 otherwise.
        enter(sms, ServiceApi.lastAuthCode(phone).equals("0000") ? "0001" : "0000");
        // The server's message shows as a toast, and the screen stays open while the user is still
        // logged out.
        AppTestRunner.waitUntil(() -> "验证码错误".equals(toastText()));
        assertFalse(sms.isFinishing());
        assertFalse(SharedpfUtils.getInstance(app).isLogin());
    }

    @Test
    public void againSendsANewCodeOnceItsCountdownHasRun() {
        SMSVerificationCodeActivity sms = open();
        TextView again = sms.findViewById(R.id.tv_bindPhone_again);
        // The link is disabled as soon as the screen opens. Sixty seconds of main-looper time run
        // the countdown out, and the link is then enabled with the send label.
        assertFalse(again.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(again.isEnabled());
        assertEquals("发送", again.getText().toString());

        again.performClick();
        AppTestRunner.waitUntil(() -> "发送成功".equals(toastText()));
        // The tap gets a new four-digit code issued for the phone, and the link is disabled again
        // for a new countdown.
        assertTrue(ServiceApi.lastAuthCode(phone).matches("\\d{4}"));
        assertFalse(again.isEnabled());
    }

    @Test
    public void againCanBeTappedOnceMoreWhenTheSendFails() throws Exception {
        SMSVerificationCodeActivity sms = open();
        TextView again = sms.findViewById(R.id.tv_bindPhone_again);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Inside this block sendAuthCode fails with a ConnectException; the network-failure toast
        // shows that the failing answer arrived.
        try (AutoCloseable offline = HttpManagerTest.answer(app, "sendAuthCode", Observable.error(new ConnectException()))) {
            again.performClick();
            AppTestRunner.waitUntil(() -> "网络连接失败".equals(toastText()));
        }
        // After the failure the link is enabled again, so the user can retry at once.
        assertTrue(again.isEnabled());
    }
}
