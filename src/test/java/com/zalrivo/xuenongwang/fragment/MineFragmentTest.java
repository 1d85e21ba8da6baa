/*
 * Opens MainActivity on its fourth tab with a chosen token preference and checks MineFragment.
 * Without a token, each entry opens the login page. With a token, the fragment fetches the user,
 * fills its counters and saves the UserEntity under "userInfo" as Base64 of its serialized form,
 * and each entry opens BaseWebActivity with its own url. openTheMineTab sets the shared view field
 * mine, which text() and open() read. A pull to refresh reloads the user after a token is saved,
 * and signing in hides its entry, also on a later start.
 */
package com.zalrivo.xuenongwang.fragment;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static com.zalrivo.xuenongwang.fragment.article.WzkcFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.MainActivity;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.UserEntity;
import com.zalrivo.xuenongwang.util.DataCleanManagerUtils;
import com.zalrivo.xuenongwang.util.PrefUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MineFragmentTest {

    /**
     * The page every entry opens while no user is signed in.
     */
    private static final String LOGIN = "https://app.campus.example/#/login";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root view of the mine fragment from the most recent openTheMineTab.
     */
    private View mine;

    /** Opens the mine tab with the token saved (none when empty); waits for the user when there is one. */
    private void openTheMineTab(String token) {
        // Marks the agreement as accepted, so the start shows no agreement dialog.
        PrefUtils.putBoolean(app, "isAgreement", true);
        PrefUtils.putString(app, "token", token);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_four).performClick();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        mine = ((MineFragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        if (!token.isEmpty()) {
            // The phone text fills only once the user request answers, so it is the signal to wait
            // for. With an empty token there is no request to wait on.
            waitUntil(() -> text(R.id.phone_num_text).length() > 0);
        }
        // Clears intents started during start-up, so open() sees only the one from its click.
        shadowOf(app).clearNextStartedActivities();
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private String open(int id) {
        mine.findViewById(id).performClick();
        // Takes the intent started by the click, checks that it opens BaseWebActivity and returns
        // its "url" extra.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void withoutATokenEveryEntryOpensTheLoginPageAndAPullAfterLoginShowsTheUser() throws Exception {
        openTheMineTab("");
        assertTrue(mine.findViewById(R.id.no_login_layout).isShown());
        for (int id : new int[]{R.id.jf_text, R.id.set_image, R.id.qd_text1, R.id.zjrz_text}) {
            assertEquals(LOGIN, open(id));
        }

        // The token is saved after the tab has loaded, and the pull below picks it up.
        PrefUtils.putString(app, "token", "tk-zhang");
        pull(mine.findViewById(R.id.refresh_layout));
        waitUntil(() -> text(R.id.phone_num_text).equals("张农"));
        assertFalse(mine.findViewById(R.id.no_login_layout).isShown());
    }

    @Test
    public void withATokenItShowsTheUserSavesItAndEachEntryOpensItsPage() throws Exception {
        openTheMineTab("tk-zhang");
        assertFalse(mine.findViewById(R.id.no_login_layout).isShown());
        assertEquals("种了二十年苹果", text(R.id.hint_text));
        assertEquals("1", text(R.id.gz_text1));
        assertEquals("8", text(R.id.fz_text));
        assertEquals("120积分", text(R.id.jf_text));
        assertEquals("2", text(R.id.nums));
        assertEquals("3", text(R.id.unread_text));
        assertTrue(mine.findViewById(R.id.shipin).isShown());
        assertFalse(mine.findViewById(R.id.shouru).isShown());
        // The saved user is Base64 text of a Java-serialized UserEntity. It is decoded and read
        // back to check its key.
        byte[] saved = Base64.decode(app.getSharedPreferences("userInfo", 0).getString("userInfo", ""), Base64.DEFAULT);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(saved))) {
            assertEquals("u-1001", ((UserEntity) in.readObject()).getData().getKey());
        }

        assertEquals("https://app.campus.example/#/userCenter/fansAndAttention?index=0", open(R.id.gz_text));
        assertEquals("https://app.campus.example/#/certificatedInfo/attestationInfo?phone=13800001001", open(R.id.zjrz_text));
        assertEquals("https://app.campus.example/#/courseLearning/videoInspect", open(R.id.shipin));
        // The settings address carries the current cache size as reported by
        // DataCleanManagerUtils.
        assertEquals("https://app.campus.example/#/userCenter/systemSettings?appCache="
                + DataCleanManagerUtils.getTotalCacheSize(app), open(R.id.set_image));
    }

    @Test
    public void theCertificateEntryOpensNothingBeforeTheUserArrives() {
        openTheMineTab("");
        PrefUtils.putString(app, "token", "tk-zhang"); // signed in, the user not asked for yet
        // A token is saved, but the user has not been loaded. The certificate address carries the
        // phone number (see the entry's url above), so the click starts nothing.
        mine.findViewById(R.id.zjrz_text).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signingInSignsOncePerDay() {
        openTheMineTab("tk-zhou");
        assertTrue(mine.findViewById(R.id.qd_text1).isShown());
        mine.findViewById(R.id.qd_text1).performClick();
        // The sign-in entry hides once its request succeeds.
        waitUntil(() -> !mine.findViewById(R.id.qd_text1).isShown());
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity with the same token keeps the entry hidden.
        openTheMineTab("tk-zhou");
        assertFalse(mine.findViewById(R.id.qd_text1).isShown());
    }
}
