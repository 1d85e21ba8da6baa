/*
 * Drives WebViewActivity under Robolectric the way a loaded page would. Each test opens the
 * activity on a URL, posts JSON messages to the CJBridge JavaScript interface and reads the reply
 * from the last script the activity evaluated. Every message uses the callback id cb, so answer()
 * accepts only scripts that call window.CJCallback with that id, and it parses their JSON object
 * argument. Calls that reach the network answer later, so awaitAnswer keeps the main looper
 * running through AppTestRunner.waitUntil. Bridge calls that start activities are finished by
 * handing a result back through receiveResult.
 */
package com.zalrivo.aframework.component.webview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The web container: a page's calls, made through the JavaScript interface, and the answers it gets. */
@RunWith(AppTestRunner.class)
public class WebViewActivityTest {

    /**
     * The URL every page opens on. Relative navigation paths and the expected share URLs in the
     * assertions are built on it.
     */
    private static final String ROOT = "http://service.example/app-service/app";
    private final Application app = RuntimeEnvironment.getApplication();

    private static WebViewActivity open(String url) {
        // setup() takes the activity through create, start and resume before a test posts anything
        // to it.
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("_url", url)).setup().get();
    }

    /** Posts a message as the page does: window.CJBridge.postMessage(JSON). */
    private static void post(WebViewActivity page, String name, String data) {
        // The bridge is taken from the shadow web view under the name the page uses, so the
        // message reaches the same object a script would call.
        WebViewActivity.Bridge bridge = (WebViewActivity.Bridge) shadowOf(page.webView).getJavascriptInterface("CJBridge");
        bridge.postMessage("{\"name\":\"" + name + "\",\"data\":" + data + ",\"callbackId\":\"cb\"}");
        // Idling runs any work left queued on the main thread, so calls that finish there have
        // already answered when post returns.
        shadowOf(getMainLooper()).idle();
    }

    /** The {code, message, data} that window.CJCallback("cb", …) last got, or null. */
    private static JSONObject answer(WebViewActivity page) {
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        if (script == null) {
            return null;
        }
        // When the last script is not a CJCallback call for cb, the assertion fails and shows the
        // whole script.
        assertTrue(script, script.startsWith("window.CJCallback && window.CJCallback(\"cb\", "));
        // Cuts from the opening brace after the callback id to just before the closing
        // parenthesis, so window.CJCallback && window.CJCallback("cb", {"code":0}) yields
        // {"code":0}.
        return JSON.parseObject(script.substring(script.indexOf(", {") + 2, script.length() - 1));
    }

    private static JSONObject awaitAnswer(WebViewActivity page) {
        // Any callback script ends the wait, so this must be used on a fresh page: an answer
        // already there would satisfy it at once.
        AppTestRunner.waitUntil(() -> answer(page) != null);
        return answer(page);
    }

    @Test
    public void storageCallsSetGetRemoveAndClear() {
        WebViewActivity page = open(ROOT);
        // The storage calls answer before post returns, so answer() right after each post reads
        // the reply to that call.
        post(page, "CJStorage.setStorage", "{\"key\":\"k\",\"data\":\"v\"}");
        assertEquals(0, answer(page).getIntValue("code"));
        post(page, "CJStorage.getStorage", "{\"key\":\"k\"}");
        assertEquals("v", answer(page).getJSONObject("data").getString("data"));
        post(page, "CJStorage.removeStorage", "{\"key\":\"k\"}");
        post(page, "CJStorage.getStorage", "{\"key\":\"k\"}");
        // A removed key reads back as a null data field, not as an error code.
        assertNull(answer(page).getJSONObject("data").get("data"));
        post(page, "CJStorage.setStorage", "{\"key\":\"k\",\"data\":\"v\"}");
        // clearStorage removes the key that was just set again as well, so the next read returns
        // null.
        post(page, "CJStorage.clearStorage", "{}");
        post(page, "CJStorage.getStorage", "{\"key\":\"k\"}");
        assertNull(answer(page).getJSONObject("data").get("data"));
    }

    @Test
    public void requestAnswersTheServiceResultOrItsRefusal() {
        // With no user id set, funcId 000 is still answered with code 0, while 300 is refused with
        // code 1 and the 请先登录 message.
        YoniClient.getInstance().setUserId(null);
        WebViewActivity page = open(ROOT);
        post(page, "CJRequest.request", "{\"funcId\":\"000\",\"data\":{}}");
        JSONObject ok = awaitAnswer(page);
        assertEquals(0, ok.getIntValue("code"));
        assertEquals(ROOT + "/pages/course/detail/index.html", ok.getJSONObject("data").getString("shareClassUrl"));

        // A fresh page is needed, because awaitAnswer on the first page would return its old
        // answer at once.
        page = open(ROOT);
        post(page, "CJRequest.request", "{\"funcId\":\"300\",\"data\":{}}");
        JSONObject refused = awaitAnswer(page);
        assertEquals(1, refused.getIntValue("code"));
        assertEquals("请先登录", refused.getString("message"));
    }

    @Test
    public void userInfoExtraAndLocationAnswerWhatTheyRead() {
        YoniClient.getInstance().setUserId("1001");
        WebViewActivity page = open(ROOT);
        post(page, "CJGetUserInfo.getUserInfo", "{}");
        // getUserInfo answers with the user id that was set on YoniClient.
        assertEquals("1001", answer(page).getJSONObject("data").getString("userId"));
        post(page, "CJGetExtConfig.getExtra", "{}");
        assertEquals(0, answer(page).getIntValue("code"));
        // getExtra succeeds with code 0 and no data.
        assertNull(answer(page).get("data"));
        // MyWebViewConfig gives no location
        post(page, "CJGetLocation.getLocation", "{}");
        assertEquals("未获取到位置", answer(page).getString("message"));
    }

    @Test
    public void navigateOpensARoutedScreenWithTheQueryAndHearsItsResult() {
        WebViewActivity page = open(ROOT);
        // A path that has a route opens the native LoginActivity for result with request code 1,
        // and passes the query as the JSON string {"from":"ask"} in _data.
        post(page, "CJNavigate.go", "{\"url\":\"/pages/login/index/index.html?from=ask\"}");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
        assertEquals("{\"from\":\"ask\"}", login.intent.getStringExtra("_data"));
        // The _data JSON of the returned intent becomes the data of the callback, so the page
        // receives the userId 7 that the screen sent back.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("_data", "{\"userId\":7}"));
        assertEquals(7, answer(page).getJSONObject("data").getIntValue("userId"));
    }

    @Test
    public void navigateOpensAnUnroutedPageWhoseGoBackAnswersTheOpener() {
        WebViewActivity page = open(ROOT);
        // A path with no route opens another WebViewActivity for result with request code 9999,
        // and gives it the path joined to ROOT as its _url.
        post(page, "CJNavigate.go", "{\"url\":\"/pages/ask/add/index.html\"}");
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(9999, next.requestCode);
        assertEquals(ROOT + "/pages/ask/add/index.html", next.intent.getStringExtra("_url"));

        // The second page is built from the same intent the first page started.
        WebViewActivity added = Robolectric.buildActivity(WebViewActivity.class, next.intent).setup().get();
        // goBack finishes the page and sets its result. Passing that result code and intent to the
        // first page makes its callback carry the data given to goBack.
        post(added, "CJNavigate.goBack", "{\"delta\":1,\"data\":{\"askId\":\"q9\"}}");
        assertTrue(added.isFinishing());
        shadowOf(page).receiveResult(next.intent, shadowOf(added).getResultCode(), shadowOf(added).getResultIntent());
        assertEquals("q9", answer(page).getJSONObject("data").getString("askId"));
    }

    @Test
    public void phoneCallAsksThePermissionThenDialsOnConfirm() {
        WebViewActivity page = open(ROOT);
        // The call first requests CALL_PHONE with request code 9996. The test then grants the
        // permission and reports the grant to the activity itself.
        post(page, "CJMakePhoneCall.call", "{\"phoneNumber\":\"4000000000\"}");
        assertEquals(9996, shadowOf(page).getLastRequestedPermission().requestCode);
        // Pending started activities are cleared, so the next one checked below is the dial
        // intent.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(9996, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The call intent is started only after the positive button of the dialog is clicked.
        shadowOf(getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void chooseImageTakesAPhotoAndAnswersItsUploadedUrl() throws Exception {
        // Both permissions are granted before the page opens, and the test never answers a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity page = open(ROOT);
        post(page, "CJChooseImage.chooseImage", "{}");
        ArrayList<View> camera = new ArrayList<>();
        // The camera entry of the chooser dialog is found by its label 相机.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(camera, "相机", View.FIND_VIEWS_WITH_TEXT);
        camera.get(0).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target is a content URI under the app's file provider authority.
        assertEquals("com.zalrivo.xuenongwang.fileProvider", output.getAuthority());
        // the camera writes its photo where the URI points
        File photo = new File(Environment.getExternalStorageDirectory(), "xuenongwang/" + output.getLastPathSegment());
        // The test writes a 64 by 48 PNG at that path, then reports RESULT_OK with no intent, so
        // the activity has to read the photo from the URI it chose.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);
        JSONObject data = awaitAnswer(page).getJSONObject("data");
        // The answer is a URL on the resource server. Fetching it and decoding an image wider than
        // 0 shows that the upload stored a readable picture.
        assertTrue(data.getString("url").startsWith("http://resources.learnapp.example/learnapp-resource/files/"));
        try (InputStream served = new URL(data.getString("url")).openStream()) {
            assertTrue(ImageIO.read(served).getWidth() > 0);
        }
    }

    @Test
    public void uploadPicksAFileAndAnswersItsUrl() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(app.getCacheDir(), "notes.txt");
        // The file holds known text, which must come back byte for byte from the uploaded URL.
        Files.write(file.toPath(), "a page's file".getBytes(StandardCharsets.UTF_8));
        WebViewActivity page = open(ROOT);
        post(page, "CJUpload.upload", "{}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        String url = awaitAnswer(page).getJSONObject("data").getString("url");
        try (InputStream served = new URL(url).openStream()) {
            assertEquals("a page's file", new String(served.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void uploadFromAProviderWithoutAFilePathFailsPlainly() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RoboCursor cursor = new RoboCursor();
        // The provider's cursor has only a display name column, so the picked content URI leads to
        // no file path.
        cursor.setColumnNames(Collections.singletonList(OpenableColumns.DISPLAY_NAME));
        cursor.setResults(new Object[][]{{"notes.txt"}});
        Uri picked = Uri.parse("content://com.example.files/notes");
        shadowOf(app.getContentResolver()).setCursor(picked, cursor);
        WebViewActivity page = open(ROOT);
        post(page, "CJUpload.upload", "{}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The failure is shown as the 上传失败 toast, and the cursor the activity queried must be
        // closed afterwards.
        AppTestRunner.waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cursor.isClosed());
    }

    @Test
    public void shareShowsTheSheetAndWithNoClientInstalledThePageHearsNothing() {
        WebViewActivity page = open(ROOT);
        post(page, "CJShare.showShareMenu", "{\"title\":\"果树修剪\",\"summary\":\"春季修剪\",\"url\":\"" + ROOT + "/pages/course/detail/index.html\"}");
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title in the share payload becomes the title of the sheet.
        assertEquals("果树修剪", shadowOf(sheet).getTitle());
        shadowOf(sheet).clickOnItem(0);
        // Picking the first entry starts a share, and idling lets it run to its error with no
        // client installed.
        shadowOf(getMainLooper()).idle();
        // ShareA asks for the coins (365) only when a share completes; its onError only logs, and answers nothing
        assertNull(answer(page));
    }
}
