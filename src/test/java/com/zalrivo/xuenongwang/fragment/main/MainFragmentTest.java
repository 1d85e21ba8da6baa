/*
 * Tests the home tab at position 0 of MainActivity's pager: a MainFragment whose TabLayout and
 * inner pager of MainSubFragment pages come from the server. The setup waits until the inner
 * adapter exists and the current sub page's course list is shown with an adapter, then clears
 * recorded starts. fragment and page look their fragments up again through instantiateItem on each
 * call, so they also see pages rebuilt by a refresh. names reads the label of each HomeTabView in
 * a row, and opened checks that a start went to BaseWebActivity. Reflection reaches the
 * SwipeRefreshLayout listener and MainSearchTabFragment's private getTabs.
 */
package com.zalrivo.xuenongwang.fragment.main;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.MainActivity;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.fragment.MainSearchTabFragment;
import com.zalrivo.xuenongwang.util.PrefUtils;
import com.zalrivo.xuenongwang.view.HomeTabView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MainFragmentTest {

    private MainActivity activity;
    private View home;
    private ViewPager pager;

    @Before
    public void openTheHomeTab() {
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isAgreement", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager main = activity.findViewById(R.id.view_pager);
        home = ((MainFragment) main.getAdapter().instantiateItem(main, 0)).getView();
        pager = home.findViewById(R.id.view_pager);
        // The && chain short-circuits, so page() is only called once the inner adapter exists;
        // without that, it would throw on a null adapter.
        waitUntil(() -> pager.getAdapter() != null && page().findViewById(R.id.kc_list).isShown()
                && ((RecyclerView) page().findViewById(R.id.kc_list)).getAdapter() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Looked up again on each call instead of cached, so a fragment recreated by the pager is
     * still found.
     */
    private MainFragment fragment() {
        ViewPager main = activity.findViewById(R.id.view_pager);
        return (MainFragment) main.getAdapter().instantiateItem(main, 0);
    }

    private View page() {
        // The sub page at the inner pager's current item, cast to MainSubFragment.
        return ((MainSubFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private List<String> names(int rowId) {
        LinearLayout row = page().findViewById(rowId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Takes child 1 of each HomeTabView as its label TextView; any other layout of the tab
            // view throws a ClassCastException.
            names.add(((TextView) ((HomeTabView) row.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return names;
    }

    private ViewPager banner(int id) {
        // Takes the Banner's first child as its ViewPager.
        return (ViewPager) ((Banner) page().findViewById(id)).getChildAt(0);
    }

    private Intent opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theTabsComeFromTheServerWithOneSubPageEach() {
        TabLayout tabs = home.findViewById(R.id.tab);
        assertEquals(4, tabs.getTabCount());
        // Tab 1's text, 养殖, is also the name argument of sub page 1.
        assertEquals("养殖", tabs.getTabAt(1).getText().toString());
        assertEquals(4, pager.getAdapter().getCount());
        MainSubFragment second = (MainSubFragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("养殖", second.getArguments().getString("name"));
    }

    @Test
    public void theSubPageShowsTheHomeContentOfTheServer() {
        // Each of the four rows and both banners fill asynchronously, so the test waits until all
        // of them have content.
        waitUntil(() -> ((LinearLayout) page().findViewById(R.id.couple_layout)).getChildCount() > 0
                && ((LinearLayout) page().findViewById(R.id.four_layout)).getChildCount() > 0
                && ((LinearLayout) page().findViewById(R.id.five_layout)).getChildCount() > 0
                && ((LinearLayout) page().findViewById(R.id.icon_layout)).getChildCount() > 0
                && banner(R.id.main_banner).getAdapter() != null && banner(R.id.qz_banner).getAdapter() != null);
        assertEquals(2, banner(R.id.main_banner).getAdapter().getCount());
        assertEquals(1, banner(R.id.qz_banner).getAdapter().getCount());
        // The order of the labels is checked as well as their text.
        assertEquals(Arrays.asList("报班", "课程", "答疑", "头条"), names(R.id.icon_layout));
        assertEquals(Arrays.asList("农技视频", "产销对接", "热门圈子", "专家问答", "农业头条"), names(R.id.five_layout));
        assertEquals(Arrays.asList("新课上线", "限时免费"), names(R.id.couple_layout));
        assertEquals(Arrays.asList("农户申请", "专家入驻", "机构合作", "推广员"), names(R.id.four_layout));
        RecyclerView courses = page().findViewById(R.id.kc_list);
        assertEquals(4, courses.getAdapter().getItemCount());
        assertEquals("苹果树春季修剪", ((TextView) courses.getChildAt(0).findViewById(R.id.item_tv_title)).getText().toString());

        courses.getChildAt(0).performClick();
        assertEquals("https://app.xnw.example/#/course/detail?uniqueKey=k-101", opened().getStringExtra("url"));
        ((LinearLayout) page().findViewById(R.id.four_layout)).getChildAt(1).performClick();
        assertEquals("https://app.xnw.example/#/certificatedInfo/attestationInfo", opened().getStringExtra("url"));
    }

    @Test
    public void pullingToRefreshLoadsTheTabsAndPagesAgain() throws Exception {
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        PagerAdapter before = pager.getAdapter();
        // Same reflective pull as WzkcFragmentTest.pull, written out here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A new adapter instance shows that the tabs were loaded again, and the spinner is then
        // off.
        waitUntil(() -> pager.getAdapter() != before);
        assertNotSame(before, pager.getAdapter());
        assertFalse(refresh.isRefreshing());
        // Then waits until the rebuilt sub page's course list has its adapter.
        waitUntil(() -> ((RecyclerView) page().findViewById(R.id.kc_list)).getAdapter() != null);
    }

    @Test
    public void theLoadedTabsAreKept() throws Exception {
        // getTabs is private to MainSearchTabFragment; invoking it on fragment() only works
        // because MainFragment is a MainSearchTabFragment, otherwise invoke throws an
        // IllegalArgumentException.
        Method tabs = MainSearchTabFragment.class.getDeclaredMethod("getTabs");
        tabs.setAccessible(true);
        assertEquals(4, ((List<?>) tabs.invoke(fragment())).size());
    }

    @Test
    public void aFailedTabRequestStopsTheSpinner() {
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        // Turned on by hand, so only getFailed can switch it off.
        refresh.setRefreshing(true);
        fragment().getFailed("网络错误");
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void theSearchOpensItsPage() {
        home.findViewById(R.id.search_text).performClick();
        assertEquals("https://app.agri-portal.example/#/search/search", opened().getStringExtra("url"));
    }
}
