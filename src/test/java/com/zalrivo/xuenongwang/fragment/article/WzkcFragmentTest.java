/*
 * Exercises the article-course tab, which is position 1 of MainActivity's pager. The setup sets
 * App.WZKCTAB to 3, accepts the agreement, opens the second bottom tab, keeps the tab pager and
 * clears any recorded activity starts. The static helpers page, opened and pull are shared, and
 * ZbkcFragmentTest imports pull. opened asserts that the next start went to BaseWebActivity and
 * returns its intent for URL checks. The tests cover server tabs and keys, the remembered inner
 * tab surviving a refresh, a failed request, search and category picks, and the home tab opening
 * this tab on a chosen category.
 */
package com.zalrivo.xuenongwang.fragment.article;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.MainActivity;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.fragment.SpkcFragment;
import com.zalrivo.xuenongwang.util.PrefUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WzkcFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void openTheArticleTab() {
        // Written before the activity is built; the first test expects the inner pager to open on
        // item 3.
        App.WZKCTAB = 3;
        PrefUtils.putBoolean(app, "isAgreement", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_two).performClick();
        pager = page(activity.findViewById(R.id.view_pager), 1).getView().findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null);
        // Clears starts made during setup, so opened sees only the starts each test causes.
        shadowOf(app).clearNextStartedActivities();
    }

    static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * Returns the next started activity's intent after asserting it targets BaseWebActivity; it
     * throws a NullPointerException if nothing was started.
     */
    static Intent opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Pull to refresh as the user's pull would: the layout's listener runs with the spinner on. */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection, since the layout offers no
        // public way to run it; this depends on the library keeping that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, so the listener runs in the same state as after a real pull
        // and tests can check that it gets turned off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void eachTabOfTheServerOpensItsInnerTabsOnTheOneLastChosen() throws Exception {
        // The server's tab at index 2 is titled 果蔬, and page 1 has the key cat-yz.
        assertEquals("果蔬", pager.getAdapter().getPageTitle(2));
        Fragment second = page(pager, 1);
        assertEquals("cat-yz", second.getArguments().getString("key"));
        ViewPager inner = second.getView().findViewById(R.id.sec_no_scollpager);
        // Opens on item 3 because App.WZKCTAB was 3 when the page was built.
        assertEquals(3, inner.getCurrentItem());
        RecyclerView list = page(inner, 3).getView().findViewById(R.id.list);
        // Waits for both the adapter and a single laid-out row.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("鸡舍通风怎么做", ((TextView) list.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("https://app.xnw.example/#/course/detail?uniqueKey=k-302", opened().getStringExtra("url"));

        ((TabLayout) second.getView().findViewById(R.id.sec_tab)).getTabAt(2).select();
        // Selecting inner tab 2 stores 2 in App.WZKCTAB.
        assertEquals(2, App.WZKCTAB);
        PagerAdapter before = pager.getAdapter();
        // Pulling on the article page's refresh layout reloads the tabs, which replaces the tab
        // pager's adapter.
        pull(page(activity.findViewById(R.id.view_pager), 1).getView().findViewById(R.id.refresh_layout));
        waitUntil(() -> pager.getAdapter() != before);
        ViewPager renewed = page(pager, 1).getView().findViewById(R.id.sec_no_scollpager);
        // The rebuilt inner pager opens on 2, the tab last chosen, and its page 2 is an
        // SpkcFragment.
        assertEquals(2, renewed.getCurrentItem());
        assertEquals(SpkcFragment.class, page(renewed, 2).getClass());
    }

    @Test
    public void aFailedTabRequestStopsTheSpinner() {
        WzkcFragment article = (WzkcFragment) page(activity.findViewById(R.id.view_pager), 1);
        SwipeRefreshLayout refresh = article.getView().findViewById(R.id.refresh_layout);
        // Turned on by hand, so only getFailed can switch it off.
        refresh.setRefreshing(true);
        article.getFailed("网络错误");
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void searchAndMoreOpenTheirPagesAndTheChosenKeyMovesToItsTab() {
        Fragment article = page(activity.findViewById(R.id.view_pager), 1);
        article.getView().findViewById(R.id.search_text).performClick();
        assertEquals("https://app.farmcourse.example/#/search/search", opened().getStringExtra("url"));

        article.getView().findViewById(R.id.more).performClick();
        // More starts for a result; the same intent is reused to deliver both results below.
        Intent more = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("https://app.farmcourse.example/#/class/classification", more.getStringExtra("url"));
        // The key cat-gs moves the tab pager to item 2.
        shadowOf(activity).receiveResult(more, Activity.RESULT_OK, new Intent().putExtra("key", "cat-gs"));
        assertEquals(2, pager.getCurrentItem());
        // a key of no tab leaves the tab as it is
        shadowOf(activity).receiveResult(more, Activity.RESULT_OK, new Intent().putExtra("key", "cat-jl"));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aCategoryChosenBeforeTheTabsLoadIsLeft() {
        // A bare FragmentActivity host means no tabs are loaded yet, so the picked key leaves the
        // pager on 0.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WzkcFragment fragment = new WzkcFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("key", "cat-gs"));
        assertEquals(0, ((ViewPager) fragment.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aTabOfTheHomeTabOpensTheArticleTabOnIt() {
        activity.findViewById(R.id.tab_one).performClick();
        TabLayout home = page(activity.findViewById(R.id.view_pager), 0).getView().findViewById(R.id.tab);
        // The home tab's TabLayout is filled from the server, so the test waits for four tabs.
        waitUntil(() -> home.getTabCount() == 4);
        // Clicks the tab's view as a user tap would; this moves the main pager to 1, checks the
        // second bottom button and sets the article pager, which is still the one from setup, to
        // 3.
        home.getTabAt(3).view.performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(R.id.tab_two, ((RadioGroup) activity.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        assertEquals(3, pager.getCurrentItem());
    }
}
