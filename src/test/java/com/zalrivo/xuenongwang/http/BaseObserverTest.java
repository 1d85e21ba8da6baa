/*
 * Checks how BaseObserver passes server replies on. HttpManagerTest.Probe records the calls to
 * onHandleSuccess and onHandleError, and toastText reads the last toast. A login with an unknown
 * WeChat id gets the bind-phone reply, whose data reaches only an observer built with a message. A
 * mine request with no stored user gets an error only, a ConnectException injected through
 * HttpManagerTest.answer becomes a fixed message, and a known WeChat id returns its user with no
 * error.
 */
package com.zalrivo.xuenongwang.http;

import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.http.HttpManagerTest.Probe;
import com.zalrivo.xuenongwang.model.GetHomeMineOut;
import com.zalrivo.xuenongwang.model.GetHomePageInfoOut;
import com.zalrivo.xuenongwang.model.LoginParams;
import com.zalrivo.xuenongwang.model.LoginResult;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;

import java.net.ConnectException;

/** How BaseObserver hands on the stand-in's codes: 0, 3 (with and without a message of its own), others, and a network failure. */
@RunWith(AppTestRunner.class)
public class BaseObserverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void codeThreeHandsOnTheResultOnlyToAnObserverWithAMessage() {
        LoginParams params = new LoginParams();
        // The nanoTime suffix gives a new id on each run, so the reply is always the unbound one.
        params.setWechatUid("wx-nobody-" + System.nanoTime());
        Probe<LoginResult> withMessage = new Probe<>("login");
        HttpManager.init(context).login(params, withMessage);
        // The observer built with a message gets both: the data, with isBindPhone 0, and the
        // message as an error, which is also toasted.
        assertEquals(0, withMessage.await().data.getIsBindPhone());
        assertEquals("请先绑定手机号", withMessage.error);
        assertEquals("请先绑定手机号", toastText());

        Probe<LoginResult> plain = new Probe<>();
        HttpManager.init(context).login(params, plain);
        assertEquals("请先绑定手机号", plain.await().error);
        // Without its own message, the observer gets only the error and its data stays null.
        assertNull(plain.data);
    }

    @Test
    public void otherCodesShowTheMessageOnly() {
        // Clears the stored user, so the mine request is made logged out.
        SharedpfUtils.getInstance(context).clear();
        Probe<GetHomeMineOut> mine = new Probe<>();
        HttpManager.init(context).getHomeMine(null, mine);
        assertEquals("请先登录", mine.await().error);
        assertEquals("请先登录", toastText());
        assertNull(mine.data);
    }

    @Test
    public void aNetworkFailureReachesTheErrorHandler() throws Exception {
        String[] error = new String[1];
        // try-with-resources restores the real MainDao on close, even if the wait below fails.
        try (AutoCloseable offline = HttpManagerTest.answer(context, "getHomePage", Observable.error(new ConnectException()))) {
            HttpManager.init(context).getHomePage(null, new BaseObserver<GetHomePageInfoOut>() {
                @Override
                protected void onHandleSuccess(GetHomePageInfoOut o) {
                }

                @Override
                protected void onHandleError(String msg) {
                    error[0] = msg;
                }
            });
            // The error arrives asynchronously, so the test waits for it.
            AppTestRunner.waitUntil(() -> error[0] != null);
        }
        assertEquals("网络连接失败", error[0]);
    }

    @Test
    public void codeZeroHandsOnTheResultOnly() {
        LoginParams params = new LoginParams();
        // The id wx-1001 is answered with user 1001.
        params.setWechatUid("wx-1001");
        Probe<LoginResult> login = new Probe<>("login");
        HttpManager.init(context).login(params, login);
        assertEquals(1001, login.await().data.getUserId());
        assertNull(login.error);
    }
}
