/*
 * Checks PersonalActivity and EditNameActivity: the avatar drawn as a circle, and one full edit
 * started from the Mine tab. In it a picked picture is uploaded, sex is chosen in a dialog and the
 * nickname is changed on its own screen; after the save, the new name and picture show on the Mine
 * tab. A further test has EditNameActivity refuse names longer than six characters. The test
 * object registers on EventBus only around the save, collecting the String events posted there.
 * Native graphics mode makes real pixel values readable from the bitmaps.
 */
package com.zalrivo.xuenongwang.ui.activity.mine;

import static android.os.Looper.getMainLooper;
import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.HttpManagerTest;
import com.zalrivo.xuenongwang.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Personal data (301/302) with the nickname screen, the sex dialog and the avatar upload, seen on the Mine tab. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the Mine tab's head is cropped on a Canvas
public class PersonalActivityTest {

    /**
     * Opaque fill colour of the picked picture; its red and blue bytes are later compared with the
     * avatar the Mine tab shows.
     */
    private static final int BLUE = 0xFF3366CC;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Strings received by onEvent; JUnit's new instance per test makes it start empty in each
     * test.
     */
    private final List<String> posted = new ArrayList<>();

    /**
     * EventBus calls this for each String posted while this object is registered.
     */
    @Subscribe
    public void onEvent(String message) {
        posted.add(message);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeadShowsRound() {
        HttpManagerTest.login(app, "13800000000");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        ImageView head = personal.findViewById(R.id.iv_headimg_personal);
        // The ic_head placeholder shows first, so waiting for a different bitmap means the loaded
        // avatar has arrived.
        Bitmap placeholder = ((BitmapDrawable) personal.getDrawable(R.mipmap.ic_head)).getBitmap();
        AppTestRunner.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap() != placeholder);
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // A corner pixel of 0 (fully transparent) with a non-zero centre is what a circular crop
        // leaves.
        assertEquals(0, shown.getPixel(0, 0));
        assertTrue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) != 0);
    }

    @Test
    public void aNewNicknameAndAvatarAreSavedAndShowOnTheMineTab() throws Exception {
        String phone = HttpManagerTest.newPhone();
        // A session is stored for a new phone, whose nickname starts out as the phone. The
        // personal row on the third tab then opens PersonalActivity.
        HttpManagerTest.login(app, phone);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.rg_main)).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        main.get().findViewById(R.id.rl_mine_personal).performClick();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AppTestRunner.waitUntil(() -> text(personal, R.id.tv_nickname_personal).equals(phone));

        // the avatar: the gallery hands back a picture, which is compressed and uploaded
        personal.findViewById(R.id.rl_headimg_personal).performClick();
        // The avatar row asks for a gallery pick, started for a result.
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 300 by 200 picture filled with BLUE is saved as PNG in the cache directory. Its path
        // goes back as PictureSelector's result, as if it had been picked from the gallery.
        File picture = new File(app.getCacheDir(), "me.png");
        Bitmap blue = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        blue.eraseColor(BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(picture.getPath()))));
        // The upload shows a progress dialog, and the upload has finished once the dialog is no
        // longer showing.
        AppTestRunner.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // "图片上传中..."

        personal.findViewById(R.id.rl_sex_personal).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the sex dialog's list is the second choice, whose label then shows on the row.
        assertEquals("女", text(personal, R.id.tv_sex_personal));

        // the nickname screen: clear empties the field, an empty name is refused, confirm returns the name
        personal.findViewById(R.id.rl_nickname_personal).performClick();
        Intent edit = shadowOf(personal).getNextStartedActivityForResult().intent;
        // EditNameActivity is built from the intent PersonalActivity started, so it opens holding
        // the current name, here the phone.
        EditNameActivity editName = Robolectric.buildActivity(EditNameActivity.class, edit).setup().get();
        assertEquals(phone, text(editName, R.id.et_edit_name));
        editName.findViewById(R.id.iv_clear_nickname).performClick();
        assertEquals("", text(editName, R.id.et_edit_name));
        // Confirming an empty name shows a toast, and the screen stays open.
        editName.findViewById(R.id.tv_sure_topbar).performClick();
        assertEquals("请输入昵称", toastText());
        assertFalse(editName.isFinishing());
        ((TextView) editName.findViewById(R.id.et_edit_name)).setText("老农");
        editName.findViewById(R.id.tv_sure_topbar).performClick();
        assertTrue(editName.isFinishing());
        // The result EditNameActivity set is handed back by hand, and PersonalActivity shows the
        // new name before anything is saved.
        shadowOf(personal).receiveResult(edit, shadowOf(editName).getResultCode(), shadowOf(editName).getResultIntent());
        assertEquals("老农", text(personal, R.id.tv_nickname_personal));

        // Registered only around the save, so posted holds just that save's events. finally
        // unregisters even if the wait fails, so no stale subscriber is left for later tests.
        EventBus.getDefault().register(this);
        try {
            personal.findViewById(R.id.tv_sure_topbar).performClick();
            AppTestRunner.waitUntil(personal::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("修改成功", toastText());
        // Saving posts exactly one String event.
        assertEquals(Collections.singletonList("修改资料成功"), posted);

        // Pausing and resuming MainActivity makes the Mine tab read the saved name and avatar
        // again.
        main.pause().resume();
        AppTestRunner.waitUntil(() -> text(main.get(), R.id.tv_mine_name).equals("老农"));
        ImageView head = main.get().findViewById(R.id.iv_mine_head);
        // Waits until the drawn head has an opaque pixel at (20, 20), meaning the uploaded picture
        // has replaced the earlier one.
        AppTestRunner.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(20, 20) != 0);
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // Only the blue byte (bits 0 to 7) and the red byte (bits 16 to 23) are compared, each
        // within 7 steps. For BLUE 0xFF3366CC these are 0xCC and 0x33.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // JPEG keeps the colour to within a few steps
        assertTrue(Integer.toHexString(pixel), Math.abs((pixel & 0xFF) - (BLUE & 0xFF)) < 8
                && Math.abs((pixel >> 16 & 0xFF) - (BLUE >> 16 & 0xFF)) < 8);
    }

    @Test
    public void aNicknameOverSixCharactersIsNotReturned() {
        // The screen is opened with the name extra, as PersonalActivity opens it.
        EditNameActivity editName = Robolectric.buildActivity(EditNameActivity.class,
                new Intent(app, EditNameActivity.class).putExtra("name", "老农")).setup().get();
        ((TextView) editName.findViewById(R.id.et_edit_name)).setText("果园里的老农民");
        editName.findViewById(R.id.tv_sure_topbar).performClick();
        // Seven characters exceed the six-character limit, so confirm shows the limit toast and
        // the screen stays open.
        assertEquals("昵称最长6位", toastText());
        assertFalse(editName.isFinishing());
    }
}
