/*
 * Checks the Home tab of MainActivity as the stubbed home page fills it: each list's size and
 * first rows, the banner's page count, reloading by pulling down with and without a connection,
 * the item decoration count after a reload, taps on courses and articles, and the add-channel
 * button before and after login. openHome builds MainActivity and waits until the video list has
 * items, because the page arrives asynchronously. pullDown drives SmartRefreshLayout with made-up
 * touch events and returns only once the refresh has ended.
 */
package com.zalrivo.xuenongwang.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.HttpManagerTest;
import com.zalrivo.xuenongwang.ui.activity.MainActivity;
import com.zalrivo.xuenongwang.ui.activity.coursedetail.CourseDetailsActivity;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.time.Duration;

import io.reactivex.Observable;

/** The Home tab, filled from the home page (150). */
@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView videos = main.findViewById(R.id.recyclerView_home_video);
        AppTestRunner.waitUntil(() -> videos.getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * Reads a text from a laid-out row; child indexes match adapter positions only for rows
     * currently on screen.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void homePageFillsTheBannerAndEveryList() {
        MainActivity main = openHome();
        RecyclerView videos = main.findViewById(R.id.recyclerView_home_video);
        // Counts and texts are those of the stubbed home page: three videos, two questions, one
        // circle entry and one article.
        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals("果树修剪技术", text(videos, 0, R.id.tv_home_video_item_title));
        assertEquals("1280人在学习", text(videos, 0, R.id.tv_home_video_item_people));
        RecyclerView asks = main.findViewById(R.id.recyclerView_home_questionAndAnswer);
        assertEquals(2, asks.getAdapter().getItemCount());
        assertEquals("桃树叶子卷曲发红是什么病？", text(asks, 0, R.id.tv_question_and_answer_item_content));
        RecyclerView circles = main.findViewById(R.id.recyclerView_home_interactive);
        assertEquals(1, circles.getAdapter().getItemCount());
        RecyclerView articles = main.findViewById(R.id.recyclerView_home_article);
        assertEquals(1, articles.getAdapter().getItemCount());
        RecyclerView nearby = main.findViewById(R.id.recyclerView_home_notice);
        assertEquals("本周六县农技站开展免费测土配方服务", ((TextView) nearby.getChildAt(0).findViewById(R.id.tv_home_notice_item_content)).getText().toString());
        Banner banner = main.findViewById(R.id.banner_home);
        // The banner's first child is taken as its ViewPager; with the stub's data its adapter
        // holds two pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }

    /** Pulls the page down and waits until the reload has finished. */
    private static void pullDown(MainActivity main) {
        SmartRefreshLayout refresh = main.findViewById(R.id.smartRefreshLayout_main_home);
        // All events share one time stamp. The finger goes down at y 20 and moves in 40-pixel
        // steps to 400, ten moves in all, which is far enough for the layout to report refreshing
        // after the up.
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 400; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 400, 0));
        assertTrue(refresh.isRefreshing());
        // The wait ends only when the reload has answered and the refresh has closed, whether the
        // answer is a success or a failure.
        AppTestRunner.waitUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void pullingDownLoadsTheHomePageAgain() {
        MainActivity main = openHome();
        pullDown(main);
        // The reload fills the video list again with the same three rows.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recyclerView_home_video)).getAdapter().getItemCount());
    }

    @Test
    public void pullingDownWithTheConnectionDownStillEnds() throws Exception {
        MainActivity main = openHome();
        // Inside this block getHomePage fails with a ConnectException. The test passes only if
        // pullDown's wait sees the refresh end.
        try (AutoCloseable offline = HttpManagerTest.answer(app, "getHomePage", Observable.error(new ConnectException()))) {
            pullDown(main);
        }
    }

    @Test
    public void aReloadKeepsOneSpacingBetweenAskPictures() {
        MainActivity main = openHome();
        pullDown(main);
        // Idling lets the rows bound by the reload be laid out.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView asks = main.findViewById(R.id.recyclerView_home_questionAndAnswer);
        // The first question's photo list must carry exactly one item decoration after the reload,
        // not one added for each bind.
        assertEquals(1, ((RecyclerView) asks.getChildAt(0).findViewById(R.id.recyclerView_question_and_answer_item_photo)).getItemDecorationCount());
    }

    @Test
    public void aCourseBoundAgainStillOpensItself() {
        RecyclerView videos = openHome().findViewById(R.id.recyclerView_home_video);
        // A payload rebind of row 0 must leave the other rows opening their own course.
        videos.getAdapter().notifyItemChanged(0, "again"); // the first row alone is bound again
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        videos.getChildAt(2).performClick();
        // Row 2 still opens course c1003.
        assertEquals("c1003", shadowOf(app).getNextStartedActivity().getStringExtra("classId"));
    }

    @Test
    public void aCourseOpensItsDetailsAndAnArticleItsPage() {
        MainActivity main = openHome();
        ((RecyclerView) main.findViewById(R.id.recyclerView_home_video)).getChildAt(0).performClick();
        // A course row starts CourseDetailsActivity with its classId.
        Intent course = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1001", course.getStringExtra("classId"));

        ((RecyclerView) main.findViewById(R.id.recyclerView_home_article)).getChildAt(0).performClick();
        // An article row starts WebViewActivity, with the article page's address in the _url
        // extra.
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://service.example/app-service/app/pages/course/detail/index.html?classId=w1", article.getStringExtra("_url"));
    }

    @Test
    public void addingAChannelNeedsALogin() {
        // Clearing the prefs makes the user start logged out, so the add button starts
        // LoginActivity.
        SharedpfUtils.getInstance(app).clear();
        MainActivity main = openHome();
        main.findViewById(R.id.rl_home_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After HttpManagerTest.login the same button opens the channel page, passing its address
        // in the _url extra.
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        main.findViewById(R.id.rl_home_add).performClick();
        assertEquals("http://service.example/app-service/app/pages/home/channel/index.html",
                shadowOf(app).getNextStartedActivity().getStringExtra("_url"));
    }
}
