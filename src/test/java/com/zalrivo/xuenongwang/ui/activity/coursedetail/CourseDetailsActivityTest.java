/*
 * Tests a course's detail screen on a 360 by 760 dp screen, for courses "c1001", "c1002", "c1003"
 * and "c-gone". open builds the activity with a classId extra and waits until the title is filled.
 * tab clicks a radio button, idles the main looper and waits until that tab's list has rows. shown
 * finds the fragment currently displayed, and pull fakes a drag gesture on a SmartRefreshLayout.
 * The tests cover the detail fields, switching tabs, pull to refresh and load more (also on a
 * refused course), collecting, the login redirect for each action when logged out, playing,
 * commenting and buying through PurchaseVideoActivity. Most tests first log in a new phone through
 * HttpManagerTest.
 */
package com.zalrivo.xuenongwang.ui.activity.coursedetail;

import static android.os.Looper.getMainLooper;
import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.HttpManagerTest;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.ui.fragment.courseDetail.ChapterFragment;
import com.zalrivo.xuenongwang.ui.fragment.courseDetail.CommentFragment;
import com.zalrivo.xuenongwang.ui.fragment.courseDetail.IntroductionFragment;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A course's page (155) with its tabs, pulls, collect (125), play (801), comment (156) and purchase
 * (359, 180), on a phone-sized screen (Robolectric's default one leaves the lists below the video
 * almost no height).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CourseDetailsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CourseDetailsActivity open(String classId) {
        // The classId extra selects which course the screen requests.
        CourseDetailsActivity page = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(app, CourseDetailsActivity.class).putExtra("classId", classId)).setup().get();
        // A non-empty title marks the detail response as applied, so callers read the fields only
        // after it.
        AppTestRunner.waitUntil(() -> text(page, R.id.tv_course_detail_title).length() > 0);
        return page;
    }

    /** Clicks a tab and waits until its list has rows. */
    private static RecyclerView tab(CourseDetailsActivity page, int radio, int list) {
        page.findViewById(radio).performClick();
        // Idling runs the tab's fragment switch before its list is looked up.
        shadowOf(getMainLooper()).idle();
        RecyclerView rows = page.findViewById(list);
        // Waits on the adapter's count, since the rows arrive from the server some time after the
        // switch.
        AppTestRunner.waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(CourseDetailsActivity page, int id) {
        // Looks the id up from the window's root view, then reads it through the View overload
        // above.
        return text(page.getWindow().getDecorView(), id);
    }

    /**
     * Returns the last fragment, in the manager's order, that has a view and is not hidden; if two
     * qualify the later one wins, and if none do the result is null.
     */
    private static Fragment shown(CourseDetailsActivity page) {
        Fragment visible = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && !f.isHidden()) {
                visible = f;
            }
        }
        return visible;
    }

    /**
     * Sends DOWN at from, ten MOVE events that each cover a tenth of the way, and UP at to, all at
     * half the width and one timestamp. For example, 300 to 700 passes 340, 380 and so on up to
     * 700. When from is above to the drag goes down, which refreshes; when from is below to it
     * goes up, which loads more.
     */
    private static void pull(SmartRefreshLayout refresh, int from, int to) {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10f, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, to, 0));
    }

    /**
     * Consumes the next started intent, so each call checks only the start caused by the latest
     * click.
     */
    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void detailFillsThePageAndTheTabsSwitch() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        CourseDetailsActivity page = open("c1001");
        assertEquals("果树修剪技术", text(page, R.id.tv_course_detail_title));
        assertEquals("30", text(page, R.id.tv_course_detail_pay));
        assertEquals("课时：3课时", text(page, R.id.tv_course_detail_classHour));
        assertEquals("共1280人学习", text(page, R.id.tv_course_detail_people));
        // The introduction tab is the one displayed right after opening.
        assertTrue(shown(page) instanceof IntroductionFragment);
        assertEquals("从整形到疏枝，讲清苹果、梨、桃树一年四季的修剪要点。", text(page, R.id.tv_introduction_desc));

        RecyclerView sections = tab(page, R.id.rb_course_detail_chapter, R.id.recyclerView_chapterFragment);
        assertTrue(shown(page) instanceof ChapterFragment);
        // Course c1001 lists three sections.
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("修剪工具与安全", text(sections.getChildAt(0), R.id.tv_chapter_item_title));
        // not bought: the free first section can be studied, the second is locked
        assertEquals(View.VISIBLE, sections.getChildAt(0).findViewById(R.id.bt_chapter_item_study).getVisibility());
        assertEquals(View.VISIBLE, sections.getChildAt(1).findViewById(R.id.iv_chapter_lock).getVisibility());
        assertEquals(View.GONE, sections.getChildAt(1).findViewById(R.id.bt_chapter_item_study).getVisibility());

        RecyclerView comments = tab(page, R.id.rb_course_detail_comment, R.id.recyclerView_commentFragment);
        assertTrue(shown(page) instanceof CommentFragment);
        assertEquals("讲得很细，冬剪那节很实用。", text(comments.getChildAt(0), R.id.tv_comment_content));
        assertEquals(View.GONE, page.findViewById(R.id.bt_comment_letMeComment).getVisibility());

        page.findViewById(R.id.rb_course_detail_introduction).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(page) instanceof IntroductionFragment);
    }

    @Test
    public void onTheCommentTabPullsRefreshAndLoadMore() {
        CourseDetailsActivity page = open("c1001");
        SmartRefreshLayout refresh = page.findViewById(R.id.smartRefreshLayout_videoComment);
        // On the introduction tab this pull must not start a refresh; the same pull refreshes only
        // once the comment tab is selected.
        pull(refresh, 300, 700);
        assertFalse(refresh.isRefreshing());

        RecyclerView comments = tab(page, R.id.rb_course_detail_comment, R.id.recyclerView_commentFragment);
        // A point 10 px above the layout's bottom, the start of the upward drag that triggers load
        // more.
        int bottom = refresh.getHeight() - 10;
        pull(refresh, 300, 700);
        assertTrue(refresh.isRefreshing());
        AppTestRunner.waitUntil(() -> !refresh.isRefreshing());
        // One comment after the refresh and still one after load more, so neither step drops or
        // repeats a row.
        assertEquals(1, comments.getAdapter().getItemCount());
        pull(refresh, bottom, bottom - 400);
        assertTrue(refresh.isLoading());
        AppTestRunner.waitUntil(() -> !refresh.isLoading());
        assertEquals(1, comments.getAdapter().getItemCount());
    }

    /** Pulls down the list of a tab of a course the server no longer has (its detail is refused), until the pull ends. */
    private void pullOnAGoneCourse(int radio, int refreshId) {
        // Built without waiting for a title, since the detail for "c-gone" is refused and the
        // title never fills.
        ActivityController<CourseDetailsActivity> gone = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(app, CourseDetailsActivity.class).putExtra("classId", "c-gone")).setup();
        try {
            gone.get().findViewById(radio).performClick();
            // The refusal toast confirms the request failed before the pull, so the pull is tested
            // against a refused course.
            AppTestRunner.waitUntil(() -> "课程不存在".equals(toastText()));
            SmartRefreshLayout refresh = gone.get().findViewById(refreshId);
            pull(refresh, 100, 500);
            assertTrue(refresh.isRefreshing());
            AppTestRunner.waitUntil(() -> !refresh.isRefreshing());
        } finally {
            gone.pause().stop().destroy(); // its fragments would answer other pages' events
        }
    }

    @Test
    public void aRefusedCommentPullStillEnds() {
        pullOnAGoneCourse(R.id.rb_course_detail_comment, R.id.srl_comment_fg);
    }

    @Test
    public void aRefusedChapterPullStillEnds() {
        pullOnAGoneCourse(R.id.rb_course_detail_chapter, R.id.srl_chapter_fg);
    }

    @Test
    public void loadingMoreChaptersPastTheLastKeepsThem() {
        RecyclerView sections = tab(open("c1001"), R.id.rb_course_detail_chapter, R.id.recyclerView_chapterFragment);
        SmartRefreshLayout refresh = (SmartRefreshLayout) sections.getParent();
        int bottom = refresh.getHeight() - 10;
        pull(refresh, bottom, bottom - 400);
        assertTrue(refresh.isLoading());
        AppTestRunner.waitUntil(() -> !refresh.isLoading());
        // Loading past the last page leaves the three sections in place.
        assertEquals(3, sections.getAdapter().getItemCount());
    }

    @Test
    public void collectTogglesTheCollectionAndItsIcon() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        CourseDetailsActivity page = open("c1002");
        ImageView icon = page.findViewById(R.id.image_collect_topbar);
        icon.performClick();
        AppTestRunner.waitUntil(() -> "已添加收藏".equals(toastText()));
        // getCreatedFromResId shows which mipmap the icon was set from: the collected one after
        // adding, the uncollected one after removing.
        assertEquals(R.mipmap.collect_topbar, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        AppTestRunner.waitUntil(() -> "已取消收藏".equals(toastText()));
        assertEquals(R.mipmap.uncollect_topbar, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loggedOutEachActionOpensTheLogin() {
        // An empty store means no login, so every action below must redirect.
        SharedpfUtils.getInstance(app).clear();
        CourseDetailsActivity page = open("c1001");
        // Collect, play and pay are each clicked in turn; started consumes the intent every time,
        // so each assertion checks its own click.
        for (int id : new int[]{R.id.image_collect_topbar, R.id.iv_play_video_course_detail, R.id.bt_course_detail_pay}) {
            page.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), started());
        }
        RecyclerView sections = tab(page, R.id.rb_course_detail_chapter, R.id.recyclerView_chapterFragment);
        sections.getChildAt(0).findViewById(R.id.bt_chapter_item_study).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        page.findViewById(R.id.rb_course_detail_comment).performClick();
        shadowOf(getMainLooper()).idle();
        page.findViewById(R.id.bt_comment_letMeComment).performClick();
        assertEquals(LoginActivity.class.getName(), started());
    }

    /** Lets the clock run as a device's does until the play button is back; returns how long that took. */
    private static long playing(View play) {
        // Each check advances the looper clock by 100 ms before testing the button, so the elapsed
        // uptime measures how long playback held it hidden. A 3 s play therefore gives at least
        // 3000.
        long from = SystemClock.uptimeMillis();
        AppTestRunner.waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return play.getVisibility() == View.VISIBLE;
        });
        return SystemClock.uptimeMillis() - from;
    }

    @Test
    public void aFreeSectionPlaysWithItsPlayAuthAndThenAnother() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        CourseDetailsActivity page = open("c1002");
        View play = page.findViewById(R.id.iv_play_video_course_detail);
        play.performClick();
        // Clicking play hides the button and shows the player view.
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.aliyunVodPlayerView_course_detail).getVisibility());
        // the stand-in plays only a source with a play auth, for 3 s
        assertTrue(playing(play) >= 3000);

        RecyclerView sections = tab(page, R.id.rb_course_detail_chapter, R.id.recyclerView_chapterFragment);
        // The second section's study button starts another play, and the play button is hidden
        // again until it ends.
        sections.getChildAt(1).findViewById(R.id.bt_chapter_item_study).performClick();
        assertEquals(View.GONE, play.getVisibility());
        assertTrue(playing(play) >= 3000);
    }

    @Test
    public void aFinishedPlayStartsAgainFromTheReplayTip() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        CourseDetailsActivity page = open("c1002");
        View play = page.findViewById(R.id.iv_play_video_course_detail);
        play.performClick();
        playing(play);
        play.setVisibility(View.GONE); // so that the end of the replay shows it again
        // Clicking the player view after the end starts the play again, and it must run the full
        // time once more.
        page.findViewById(R.id.aliyunVodPlayerView_course_detail).performClick();
        assertTrue(playing(play) >= 3000);
    }

    @Test
    public void aSentCommentShowsInTheList() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        CourseDetailsActivity page = open("c1002");
        page.findViewById(R.id.rb_course_detail_comment).performClick();
        shadowOf(getMainLooper()).idle();
        View button = page.findViewById(R.id.bt_comment_letMeComment);
        AppTestRunner.waitUntil(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The nanoTime suffix makes the text unique, so the wait below matches this run's comment
        // and not one stored by an earlier run.
        String words = "通风那段有用 " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.et_send_comment)).setText(words);
        dialog.findViewById(R.id.bt_send_comment).performClick();
        RecyclerView comments = page.findViewById(R.id.recyclerView_commentFragment);
        // The new comment is expected in the list's first row.
        AppTestRunner.waitUntil(() -> comments.getChildCount() > 0 && words.equals(text(comments.getChildAt(0), R.id.tv_comment_content)));
        // Sending also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    private PurchaseVideoActivity purchase(Intent intent) {
        PurchaseVideoActivity pay = Robolectric.buildActivity(PurchaseVideoActivity.class, intent).setup().get();
        // A filled balance text marks the purchase screen as loaded.
        AppTestRunner.waitUntil(() -> text(pay.getWindow().getDecorView(), R.id.tv_online_pay_remainder_coin).length() > 0);
        return pay;
    }

    @Test
    public void buyingDrawsFromTheBalanceAndTheCourseShowsBought() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        CourseDetailsActivity page = open("c1001");
        page.findViewById(R.id.bt_course_detail_pay).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        PurchaseVideoActivity pay = purchase(intent);
        // The balance is 100 before paying for the course priced 30, so the button asks for 30.
        assertEquals("100", text(pay.getWindow().getDecorView(), R.id.tv_online_pay_remainder_coin));
        assertEquals("立即支付30学农币", text(pay.getWindow().getDecorView(), R.id.bt_online_pay));
        pay.findViewById(R.id.bt_online_pay).performClick();
        AppTestRunner.waitUntil(pay::isFinishing);
        assertEquals("购买成功", toastText());
        // Once bought, the detail screen's pay button is gone.
        AppTestRunner.waitUntil(() -> page.findViewById(R.id.bt_course_detail_pay).getVisibility() == View.GONE);
        // A second purchase screen built from the same intent reads the new balance: 100 minus 30
        // is 70.
        assertEquals("70", text(purchase(intent).getWindow().getDecorView(), R.id.tv_online_pay_remainder_coin));
    }

    @Test
    public void playingACourseNotBoughtOpensThePurchaseWhereAShortBalanceIsRefused() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        CourseDetailsActivity page = open("c1003");
        // For c1003, which is not bought, play opens the purchase screen with the same classId
        // instead of playing.
        page.findViewById(R.id.iv_play_video_course_detail).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PurchaseVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1003", intent.getStringExtra("classId"));
        PurchaseVideoActivity pay = purchase(intent);
        pay.findViewById(R.id.bt_online_pay).performClick();
        // After the looper idles, the payment is refused with a low-balance toast and the purchase
        // screen stays open.
        shadowOf(getMainLooper()).idle();
        assertEquals("您的学农币余额不足", toastText());
        assertFalse(pay.isFinishing());
    }
}
