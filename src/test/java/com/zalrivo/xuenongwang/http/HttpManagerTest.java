/*
 * Calls each HttpManager request against the server the tests run with, as the screens make them,
 * through Probe observers that record the success or handled error and let a test block with
 * await. Several static helpers are shared with other tests. answer swaps HttpManager's private
 * MainDao for a proxy that answers one method by name, and newPhone makes a new 139 number. login
 * sends a code, reads it back with ServiceApi.lastAuthCode, logs in and stores the user as logged
 * in through SharedpfUtils. Tests that need a user call login with a new phone first, so they
 * start from a new account's state, such as a balance of 100.
 */
package com.zalrivo.xuenongwang.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.UploadResult;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.model.BalanceConfigOut;
import com.zalrivo.xuenongwang.model.CheckUpdateParams;
import com.zalrivo.xuenongwang.model.CheckUpdateResult;
import com.zalrivo.xuenongwang.model.GetClassDetailIn;
import com.zalrivo.xuenongwang.model.GetClassDetailOut;
import com.zalrivo.xuenongwang.model.GetHomeMineOut;
import com.zalrivo.xuenongwang.model.GetHomePageInfoOut;
import com.zalrivo.xuenongwang.model.GetMyBalanceOut;
import com.zalrivo.xuenongwang.model.GetPlayAuthIn;
import com.zalrivo.xuenongwang.model.GetPlayAuthOut;
import com.zalrivo.xuenongwang.model.InitResult;
import com.zalrivo.xuenongwang.model.LoginParams;
import com.zalrivo.xuenongwang.model.LoginResult;
import com.zalrivo.xuenongwang.model.SendAuthCodeParams;
import com.zalrivo.xuenongwang.model.UploadFileIn;
import com.zalrivo.xuenongwang.model.UserInfoOut;
import com.zalrivo.xuenongwang.util.AESEncryptor;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ServiceApi;

/** Each call of HttpManager against the stand-in server, as the screens make it. */
@RunWith(AppTestRunner.class)
public class HttpManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * answer patches the object HttpManager.init returns, so a patch reaches only the calls made
     * through that object.
     */
    private final HttpManager http = HttpManager.init(context);

    /** Records what BaseObserver hands on. */
    static class Probe<T> extends BaseObserver<T> {
        /**
         * Set by any of the three callbacks; await waits on it.
         */
        boolean done;
        T data;
        String error;

        Probe() {
        }

        /**
         * Passes the message to BaseObserver, which BaseObserverTest shows also hands on the data
         * for code 3.
         */
        Probe(String message) {
            super(message);
        }

        @Override
        protected void onHandleSuccess(T o) {
            data = o;
            done = true;
        }

        @Override
        protected void onHandleError(String msg) {
            // Calls super first, so BaseObserver's own handling, such as the toast, still runs.
            super.onHandleError(msg);
            error = msg;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            // Keeps the throwable's text as the error, so await also returns after a failure.
            super.onError(e);
            error = String.valueOf(e);
            done = true;
        }

        /**
         * Blocks through waitUntil until a callback fires, and returns this so a test can chain
         * calls.
         */
        Probe<T> await() {
            AppTestRunner.waitUntil(() -> done);
            return this;
        }
    }

    /** Until closed, HttpManager's calls of this MainDao method get the given answer instead of the stand-in's. */
    public static AutoCloseable answer(Context context, String method, Object answer) throws Exception {
        // request is HttpManager's private MainDao field, reached by reflection.
        Field request = HttpManager.class.getDeclaredField("request");
        request.setAccessible(true);
        HttpManager http = HttpManager.init(context);
        MainDao dao = (MainDao) request.get(http);
        // The proxy returns the fixed answer for every call whose name matches, so overloads are
        // answered alike, and forwards all other calls to the saved dao.
        request.set(http, Proxy.newProxyInstance(MainDao.class.getClassLoader(), new Class<?>[]{MainDao.class},
                (proxy, m, args) -> m.getName().equals(method) ? answer : m.invoke(dao, args)));
        // Closing puts the saved dao back.
        return () -> request.set(http, dao);
    }

    public static String newPhone() {
        // Microseconds modulo 10^8, padded to eight digits: 1234567 gives 13901234567. floorMod
        // keeps the value non-negative.
        return String.format("139%08d", Math.floorMod(System.nanoTime() / 1000, 100000000L));
    }

    /** Sends the auth code, reads it off the stand-in's SMS outbox and logs in with it, as the login screens do. */
    public static LoginResult login(Context context, String phone) {
        SendAuthCodeParams send = new SendAuthCodeParams();
        // The phone is encrypted with AESEncryptor for the send, while login below takes it in
        // plain text as the user name.
        send.setPhone(AESEncryptor.encrypt(phone));
        Probe<Object> sent = new Probe<>();
        HttpManager.init(context).sendAuthCode(send, sent);
        assertNull(sent.await().error);
        LoginParams params = new LoginParams();
        params.setUserName(phone);
        // The code is looked up by the plain phone.
        params.setAuthCode(ServiceApi.lastAuthCode(phone));
        Probe<LoginResult> in = new Probe<>();
        HttpManager.init(context).login(params, in);
        LoginResult result = in.await().data;
        // Stores the user id and login state, so later requests in the test are made as this user.
        SharedpfUtils.getInstance(context).setUserId(result.getUserId());
        SharedpfUtils.getInstance(context).setLoginState(true);
        return result;
    }

    private GetClassDetailOut classDetail(String classId) {
        GetClassDetailIn in = new GetClassDetailIn();
        in.setClassId(classId);
        // Asks for page 1 with 10 items per page.
        in.setPageIndex(1);
        in.setPageSize(10);
        Probe<GetClassDetailOut> detail = new Probe<>();
        http.getClassDetail(in, detail);
        return detail.await().data;
    }

    private BigDecimal balance() {
        Probe<GetMyBalanceOut> balance = new Probe<>();
        http.getMyBalance(null, balance);
        return balance.await().data.getBalance();
    }

    @Test
    public void initAppGivesTheProtocolPage() {
        Probe<InitResult> init = new Probe<>();
        http.initApp(null, init);
        assertEquals("http://resources.learnapp.example/learnapp-resource/files/protocol.html",
                init.await().data.getProtocolUrl());
    }

    @Test
    public void sendAuthCodeTextsFourDigitsToTheEncryptedPhone() {
        String phone = newPhone();
        SendAuthCodeParams params = new SendAuthCodeParams();
        params.setPhone(AESEncryptor.encrypt(phone));
        Probe<Object> sent = new Probe<>();
        http.sendAuthCode(params, sent);
        assertNull(sent.await().error);
        assertTrue(ServiceApi.lastAuthCode(phone).matches("\\d{4}"));
    }

    @Test
    public void loginWithTheTextedCodeAnswersTheUser() {
        LoginResult user = login(context, newPhone());
        assertTrue(user.getUserId() > 0);
        assertEquals(1, user.getIsBindPhone());
    }

    @Test
    public void wrongAuthCodeIsRefused() {
        String phone = newPhone();
        SendAuthCodeParams send = new SendAuthCodeParams();
        send.setPhone(AESEncryptor.encrypt(phone));
        Probe<Object> sent = new Probe<>();
        http.sendAuthCode(send, sent);
        sent.await();
        LoginParams params = new LoginParams();
        params.setUserName(phone);
        // Picks a code sure to differ from the one sent: 0001 when the sent code is 0000, and 0000
        // otherwise.
        params.setAuthCode(ServiceApi.lastAuthCode(phone).equals("0000") ? "0001" : "0000");
        Probe<LoginResult> in = new Probe<>();
        http.login(params, in);
        assertEquals("验证码错误", in.await().error);
        assertNull(in.data);
    }

    @Test
    public void checkUpdateComparesTheVersionSent() {
        CheckUpdateParams params = new CheckUpdateParams();
        params.setAppId("18072301");
        params.setAppVerCode("10");
        Probe<CheckUpdateResult> older = new Probe<>();
        http.checkUpdate(params, older);
        // Version 10 needs an update that is not forced, while version 11 needs none.
        assertEquals(1, older.await().data.getNeedUpdate());
        assertEquals(Integer.valueOf(0), older.data.getForce());
        params.setAppVerCode("11");
        Probe<CheckUpdateResult> current = new Probe<>();
        http.checkUpdate(params, current);
        assertEquals(0, current.await().data.getNeedUpdate());
    }

    @Test
    public void getHomePageListsTheCourses() {
        Probe<GetHomePageInfoOut> home = new Probe<>();
        http.getHomePage(null, home);
        GetHomePageInfoOut out = home.await().data;
        assertEquals("c1001", out.getVideoClassList().get(0).getId());
        // compareTo ignores scale, so 30 and 30.00 match, which BigDecimal.equals would not.
        assertEquals(0, new BigDecimal(30).compareTo(out.getVideoClassList().get(0).getCurrent_price()));
        assertEquals(Integer.valueOf(1), out.getBanners().get(0).getType());
    }

    @Test
    public void getHomeMineShowsTheLoggedInUser() {
        String phone = newPhone();
        login(context, phone);
        Probe<GetHomeMineOut> mine = new Probe<>();
        http.getHomeMine(null, mine);
        assertEquals(phone, mine.await().data.getPhone());
        assertEquals(0, mine.data.getIsVip());
    }

    @Test
    public void getUserInfoShowsTheLoggedInUser() {
        String phone = newPhone();
        login(context, phone);
        Probe<UserInfoOut> info = new Probe<>();
        http.getUserInfo(null, info);
        assertEquals(phone, info.await().data.getPhone());
    }

    @Test
    public void getClassDetailShowsTheCourseNotYetBought() {
        login(context, newPhone());
        GetClassDetailOut detail = classDetail("c1001");
        assertEquals("果树修剪技术", detail.getTitle());
        assertEquals("30", detail.getPrice());
        assertEquals(Integer.valueOf(3), detail.getSectionSize());
        // A user who has not bought the course is shown the purchase option, and section 1 is not
        // free.
        assertEquals(Integer.valueOf(1), detail.getShowPurchase());
        assertEquals(Integer.valueOf(0), detail.getSectionList().get(1).getIsFree());
    }

    @Test
    public void getPlayAuthOpensAFreeSection() {
        int userId = login(context, newPhone()).getUserId();
        GetPlayAuthIn in = new GetPlayAuthIn();
        in.setUserId(userId);
        in.setVideoId("v1001-1");
        Probe<GetPlayAuthOut> free = new Probe<>();
        http.getPlayAuth(in, free);
        assertTrue(free.await().data.getPlayAuthString().length() > 0);
        assertEquals("修剪工具与安全", free.data.getVideoMeta().getTitle());
    }

    @Test
    public void balanceConfigGivesTheBalanceAndOptions() {
        login(context, newPhone());
        Probe<BalanceConfigOut> config = new Probe<>();
        http.balanceConfig(null, config);
        // The balance is a string here, unlike the BigDecimal from getMyBalance.
        assertEquals("100", config.await().data.getBalance());
        assertEquals("60学农币", config.data.getConfig().get(0).getName());
    }

    @Test
    public void getMyBalanceGivesANewUsersCoins() {
        login(context, newPhone());
        // A new account starts with 100 coins.
        assertEquals(0, new BigDecimal(100).compareTo(balance()));
    }

    @Test
    public void uploadFileKeepsTheUploadedMaterial() throws Exception {
        login(context, newPhone());
        File doc = new File(context.getCacheDir(), "record.docx");
        byte[] bytes = "施肥 3月2日".getBytes(StandardCharsets.UTF_8);
        Files.write(doc.toPath(), bytes);
        // Uploads through YoniClient, where code 0 means success, then reads the file back through
        // the returned URL and compares the bytes.
        UploadResult upload = YoniClient.getInstance().upload(null, doc.getPath(), "file/*");
        assertEquals(0, upload.getCode());
        try (InputStream served = new URL(upload.getFile().getUrl()).openStream()) {
            assertArrayEquals(bytes, served.readAllBytes());
        }
        UploadFileIn in = new UploadFileIn();
        in.setFileName(doc.getName());
        in.setFileURL(upload.getFile().getUrl());
        // The same URL is then registered with HttpManager as type 1.
        in.setType(1);
        Probe<Object> sent = new Probe<>();
        http.uploadFile(in, sent);
        assertNull(sent.await().error);
    }

    @Test
    public void shareGetCoinCreditsCoins() {
        login(context, newPhone());
        Probe<Object> shared = new Probe<>();
        http.shareGetCoin(null, shared);
        assertNull(shared.await().error);
        // 100 on the new account plus the 5 credited for sharing gives 105.
        assertEquals(0, new BigDecimal(105).compareTo(balance()));
    }
}
