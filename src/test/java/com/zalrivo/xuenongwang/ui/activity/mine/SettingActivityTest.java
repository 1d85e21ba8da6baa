/*
 * Checks SettingActivity: clearing Glide's disk cache only after confirming in a dialog and then
 * seeing the size label fall to zero, that destroying the screen leaves no size reads queued on
 * its handler, and personal data and logout as reached from the Mine tab. The cache test fills the
 * cache folder with a file first, so the size shown starts above zero. Logout is followed back to
 * the resumed Mine tab.
 */
package com.zalrivo.xuenongwang.ui.activity.mine;

import static android.os.Looper.getMainLooper;
import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.HttpManagerTest;
import com.zalrivo.xuenongwang.ui.activity.MainActivity;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Settings: personal data, clearing the cache (asked first) and logging out, as from the Mine tab. */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clearingTheCacheAsksFirstThenEmptiesGlidesDiskCache() throws Exception {
        // as in a new process: Glide kept from an earlier test would clear that test's cache folder
        Glide.tearDown();
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        // Glide's disk cache folder under the app cache directory, given one 2048-byte file.
        File glideCache = new File(app.getCacheDir(), "image_catch");
        glideCache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(glideCache, "picture.0"))) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_catch_clear_setting);
        // With that file present, the size label must not read zero.
        assertNotEquals("0.0Byte", size.getText().toString());

        setting.findViewById(R.id.rl_setting_clearCache).performClick();
        // Cancel closes the dialog with no toast and leaves the file in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_confirm).performClick();
        assertNull(toastText());
        assertTrue(new File(glideCache, "picture.0").exists());

        setting.findViewById(R.id.rl_setting_clearCache).performClick();
        assertEquals("确认要清除缓存？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_confirm)).getText());
        // Confirming shows the success toast at once, before Glide has finished clearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_confirm).performClick();
        assertEquals("清除成功", toastText());
        // Glide clears on a thread of its own; the screen reads the size again every 100 ms
        AppTestRunner.waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return size.getText().toString().equals("0.0Byte");
        });
        // Once the label reads zero, the file is gone from the folder.
        assertFalse(new File(glideCache, "picture.0").exists());
    }

    @Test
    public void leavingAfterClearingTheCacheStopsReadingItsSize() {
        // Confirming a clear starts the screen's repeated size reads; this test checks that they
        // stop when the screen goes away.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.rl_setting_clearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_confirm).performClick();
        controller.pause().stop().destroy();
        // handler is private, so it is read by reflection. After destroy it must hold no message
        // with what 0.
        assertFalse(((Handler) ReflectionHelpers.getField(controller.get(), "handler")).hasMessages(0));
    }

    @Test
    public void personalDataOpensItsScreenAndLogOutReturnsTheMineTabToLoggedOut() {
        // Logged in, the setting icon on the third tab starts SettingActivity, which is built from
        // that intent.
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.rg_main)).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        main.get().findViewById(R.id.iv_mine_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        setting.findViewById(R.id.rl_setting_personal).performClick();
        // The personal data row starts PersonalActivity.
        assertEquals(PersonalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Logout shows its toast, finishes the screen, clears the login flag and sets the stored
        // user id to 0.
        setting.findViewById(R.id.rl_setting_logOut).performClick();
        assertEquals("退出登陆成功", toastText());
        assertTrue(setting.isFinishing());
        assertFalse(SharedpfUtils.getInstance(app).isLogin());
        assertEquals(0, SharedpfUtils.getInstance(app).getUserId());
        // After a pause and resume, the Mine tab shows the logged-out prompt.
        main.pause().resume();
        assertEquals("请登录", ((TextView) main.get().findViewById(R.id.tv_mine_name)).getText());
    }
}
