/*
 * Tests picking, uploading and submitting material on the upload screen, against the server that
 * HttpManagerTest logs in to. pick fakes the media store with a "media" provider whose one _data
 * row holds the chosen path, grants storage permissions, clicks the pick row and answers the
 * ACTION_GET_CONTENT request with a content URI. The main test wraps HttpManager's private request
 * field in a proxy that records the uploadFile argument and passes every call through. It then
 * checks the sent JSON params and downloads fileURL to compare bytes. The other tests cover an
 * unreachable resource service and a non-Word file; both leave nothing to submit.
 */
package com.zalrivo.xuenongwang.ui.activity.center;

import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.http.HttpManagerTest;
import com.zalrivo.xuenongwang.http.MainDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Uploading material: a picked Word file is uploaded, then sent (362) as the chosen kind. */
@RunWith(AppTestRunner.class)
public class UploadDataActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Picks a file as the device's media store gives it: a content URI whose _data column holds the path. */
    private UploadDataActivity pick(String path) {
        // Each query returns a single row whatever the URI, projection or selection, so any lookup
        // the screen makes resolves to path.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
                cursor.addRow(new Object[]{path});
                return cursor;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Granted before the activity is set up, so its storage permission checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UploadDataActivity upload = Robolectric.setupActivity(UploadDataActivity.class);
        upload.findViewById(R.id.ll_uploadData).performClick();
        // The request is asserted as a content pick, then answered with RESULT_OK and a URI under
        // the "media" authority, which routes the screen's lookup to the provider above.
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/file/7")));
        return upload;
    }

    @Test
    public void picksAWordFileUploadsItAndSendsItAsTheChosenKind() throws Exception {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        // The UTF-8 bytes are kept so the file served back after upload can be compared byte for
        // byte.
        File doc = new File(app.getCacheDir(), "record.docx");
        byte[] bytes = "施肥 3月2日".getBytes(StandardCharsets.UTF_8);
        Files.write(doc.toPath(), bytes);
        // 362 is sent as it leaves HttpManager, so the test can read what it carried
        Field request = HttpManager.class.getDeclaredField("request");
        request.setAccessible(true);
        // init gives the instance whose field is swapped; the real MainDao is kept in dao so that
        // finally can put it back.
        HttpManager http = HttpManager.init(app);
        MainDao dao = (MainDao) request.get(http);
        String[] sent = new String[1];
        // Every method is forwarded unchanged to the real MainDao through reflection. Only for
        // uploadFile is args[0], the JSON body, also saved into sent[0]; that is a one-slot array
        // because the lambda cannot assign a local variable.
        request.set(http, Proxy.newProxyInstance(MainDao.class.getClassLoader(), new Class<?>[]{MainDao.class}, (proxy, method, args) -> {
            if (method.getName().equals("uploadFile")) {
                sent[0] = (String) args[0];
            }
            return method.invoke(dao, args);
        }));
        try {
            UploadDataActivity upload = pick(doc.getPath());
            assertEquals("record.docx", ((TextView) upload.findViewById(R.id.textView_fileTitle)).getText().toString());
            // Waits until the latest dialog is no longer showing, which marks the end of the
            // upload step before the kind is chosen.
            AppTestRunner.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The second radio button; its kind must arrive as type 2 in the params checked below.
            upload.findViewById(R.id.radioButton2_uploadData).performClick();
            upload.findViewById(R.id.button_submit_uploadData).performClick();
            AppTestRunner.waitUntil(upload::isFinishing);
            assertEquals("提交成功", toastText());
        } finally {
            // Restored even when an assertion fails, so later tests reach the unwrapped MainDao.
            request.set(http, dao);
        }
        // The body's "params" object carries type, fileName and fileURL.
        JSONObject params = JSON.parseObject(sent[0]).getJSONObject("params");
        assertEquals(2, params.getIntValue("type"));
        assertEquals("record.docx", params.getString("fileName"));
        // Fetches fileURL over the network and compares the result with the bytes written, so the
        // check covers the stored content and not just the name.
        try (InputStream served = new URL(params.getString("fileURL")).openStream()) {
            assertArrayEquals(bytes, served.readAllBytes());
        }
    }

    @Test
    public void aFailedUploadLetsAnotherFileBePicked() throws Exception {
        File doc = new File(app.getCacheDir(), "record.docx");
        Files.write(doc.toPath(), new byte[]{1});
        // The current resource URL is read by reflection so that finally can restore it for other
        // tests.
        String resourceUrl = ReflectionHelpers.getField(YoniClient.getInstance(), "resourceUrl");
        YoniClient.getInstance().setResourceUrl("http://127.0.0.1:9/"); // no resource service
        try {
            UploadDataActivity upload = pick(doc.getPath());
            AppTestRunner.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // After the failed upload the pick row is still shown, so another file can be chosen,
            // and submitting reports that no file is selected.
            assertTrue(upload.findViewById(R.id.ll_uploadData).isShown());
            upload.findViewById(R.id.button_submit_uploadData).performClick();
            assertEquals("您未选择要上传的文件", toastText());
        } finally {
            YoniClient.getInstance().setResourceUrl(resourceUrl);
        }
    }

    @Test
    public void sendsNothingWithoutAPickedWordFile() throws Exception {
        File txt = new File(app.getCacheDir(), "notes.txt");
        Files.write(txt.toPath(), new byte[]{1});
        UploadDataActivity upload = pick(txt.getPath());
        // A non-Word path is refused right after picking, with its own toast.
        assertEquals("仅支持word文件进行上传", toastText());
        upload.findViewById(R.id.button_submit_uploadData).performClick();
        assertEquals("您未选择要上传的文件", toastText());
        // With no accepted file, submit only toasts and the screen stays open.
        assertFalse(upload.isFinishing());
    }
}
