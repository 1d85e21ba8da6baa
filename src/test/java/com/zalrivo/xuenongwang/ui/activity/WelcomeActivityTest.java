/*
 * Tests the splash screen in two launch modes, chosen by the first-launch flag in SharedpfUtils,
 * which each test sets before it builds the activity. On a first launch the test walks the three
 * guide pages and checks that only the last one shows its enter button. Nothing may start until
 * that button is pressed; pressing it opens MainActivity, finishes the splash and clears the flag.
 * On a later launch the test advances the main looper's clock to show that MainActivity opens
 * after more than 1400 ms and by 1500 ms, and that the guide pager stays hidden.
 */
package com.zalrivo.xuenongwang.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.widget.PreviewViewPager;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.VpAdapter;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash: the guide on the first launch, straight on to the main screen later. */
@RunWith(AppTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The application context shared by the activity and the preference store, so a flag set
     * through it is the one the activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchShowsThreeGuidePagesWhoseLastLeadsOnAndRecordsTheLaunch() {
        // Set before the activity is built, so setup already sees a first launch.
        SharedpfUtils.getInstance(app).setIsFirst(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the clock past the 1500 ms after which a later launch moves on, so the guide is
        // checked after any delayed step has had its chance.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        PreviewViewPager pager = welcome.findViewById(R.id.viewPager_welcome);
        assertEquals(View.VISIBLE, pager.getVisibility());
        VpAdapter pages = (VpAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        String[] titles = {"名师课程", "专家问答", "农友圈子"};
        for (int i = 0; i < 3; i++) {
            // Switches without animation, then idles, so the page's fragment has a view for
            // requireView to return.
            pager.setCurrentItem(i, false);
            shadowOf(getMainLooper()).idle();
            View page = pages.getItem(i).requireView();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_guide_title)).getText().toString());
            // True only when i is 2: the first two pages must hide the enter button, and the last
            // must show it.
            assertEquals(i == 2, page.findViewById(R.id.bt_guide_enter).isShown());
        }
        // No activity was started while paging, so a first launch never moves on by itself.
        assertNull(shadowOf(app).getNextStartedActivity());

        pages.getItem(2).requireView().findViewById(R.id.bt_guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertFalse(SharedpfUtils.getInstance(app).isFirst());
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreenAfterOneAndAHalfSeconds() {
        SharedpfUtils.getInstance(app).setIsFirst(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At 1400 ms nothing has started yet; 100 ms more must open MainActivity, which places the
        // delay in the range 1400 to 1500 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals(View.GONE, welcome.findViewById(R.id.viewPager_welcome).getVisibility());
    }
}
