/*
 * Drives the live-course tab of MainActivity under Robolectric. openTheLiveTab sets App.ZBKCTAB,
 * accepts the agreement, builds the activity and clicks the third bottom tab, then keeps the live
 * page's view and its inner ViewPager in fields. page reaches a fragment through a pager adapter's
 * instantiateItem, and shown goes one level deeper to the page currently shown under category page
 * 0. Each test calls openTheLiveTab first, because live and pager are set only there, and waits
 * with waitUntil for the asynchronous loads before checking lists, clicks, broadcasts and
 * failures.
 */
package com.zalrivo.xuenongwang.fragment;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static com.zalrivo.xuenongwang.fragment.article.WzkcFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.MainActivity;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.net.NetworkClient;
import com.zalrivo.xuenongwang.net.NetworkStores;
import com.zalrivo.xuenongwang.util.PrefUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ZbkcFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root view of the live page; set by openTheLiveTab and null before it runs.
     */
    private View live;
    private ViewPager pager;

    /** Opens the live-course tab with its inner tabs on the one given, and waits for its tabs. */
    private void openTheLiveTab(int innerTab) {
        // Written before the activity is built; the last test reads the same static back after
        // selecting a tab, so page and test share it.
        App.ZBKCTAB = innerTab;
        // Marks the agreement as accepted in preferences before MainActivity starts.
        PrefUtils.putBoolean(app, "isAgreement", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_three).performClick();
        // Position 2 of the main pager holds the live fragment, whose view becomes the root for
        // every later lookup.
        live = page(activity.findViewById(R.id.view_pager), 2).getView();
        pager = live.findViewById(R.id.view_pager);
        // The inner adapter arrives only once the tabs have loaded asynchronously, so every later
        // page lookup waits for it.
        waitUntil(() -> pager.getAdapter() != null);
    }

    /**
     * Casts whatever the adapter's instantiateItem returns to a Fragment; it throws a
     * NullPointerException if the pager has no adapter yet.
     */
    private static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The inner page shown on the live tab's first tab (种植). */
    private View shown() {
        // The inner pager of category page 0; its current item decides which page's view is
        // returned.
        ViewPager inner = page(pager, 0).getView().findViewById(R.id.sec_no_scollpager);
        return page(inner, inner.getCurrentItem()).getView();
    }

    @Test
    public void eachTabOfTheServerOpensItsLiveCoursesWhichOpenTheirPages() {
        openTheLiveTab(1);
        // Four tabs come from the server, and page 0 carries the key cat-zz in its arguments.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("cat-zz", page(pager, 0).getArguments().getString("key"));
        RecyclerView list = shown().findViewById(R.id.list);
        // Waits until exactly one course row has been laid out.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("樱桃花期管理直播", ((TextView) list.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.jx_text).getVisibility());
        // Clears earlier starts, so the next started activity read is the one this click makes.
        shadowOf(app).clearNextStartedActivities();
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://app.xnw.example/#/course/detail?uniqueKey=k-201", opened.getStringExtra("url"));

        ((TabLayout) page(pager, 0).getView().findViewById(R.id.sec_tab)).getTabAt(3).select();
        assertEquals(3, App.ZBKCTAB);
    }

    @Test
    public void aRefreshBroadcastReloadsTheLiveLists() {
        openTheLiveTab(1);
        RecyclerView list = shown().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        // Keeps the current adapter, so a different instance later proves the list was rebuilt.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The zbaction.refresh broadcast triggers the reload, and afterwards the list still holds
        // one item.
        app.sendBroadcast(new Intent("zbaction.refresh"));
        waitUntil(() -> list.getAdapter() != before);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedTabRequestStopsTheSpinner() {
        openTheLiveTab(1);
        SwipeRefreshLayout refresh = live.findViewById(R.id.refresh_layout);
        // The spinner is turned on by hand, so only getFailed can turn it off.
        refresh.setRefreshing(true);
        ((ZbkcFragment) page(((MainActivity) live.getContext()).findViewById(R.id.view_pager), 2)).getFailed("网络错误");
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aCategoryChosenBeforeTheTabsLoadIsLeft() {
        // A bare FragmentActivity host means no tabs are loaded when the result arrives, and the
        // key then leaves the pager on item 0.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZbkcFragment fragment = new ZbkcFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("key", "cat-zz"));
        assertEquals(0, ((ViewPager) fragment.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The video page's first grid holds the followed teachers' videos; a pull shows a follow or unfollow. */
    @Test
    public void followingAndUnfollowingChangeTheVideoPageOnAPull() throws Exception {
        // Stores a token in preferences before the page loads.
        PrefUtils.putString(app, "token", "tk-zhou");
        // Inner tab 2 is the video page, with one followed grid and three other grids.
        openTheLiveTab(2);
        waitUntil(() -> ((RecyclerView) shown().findViewById(R.id.tj_list)).getAdapter() != null);
        // Starts empty: grid returns -1 while a grid has no adapter, so 0 means loaded but empty,
        // and the other three grids each hold two items.
        assertEquals(0, grid(R.id.gz_list));
        assertEquals(2, grid(R.id.tj_list));
        assertEquals(2, grid(R.id.rm_list));
        assertEquals(2, grid(R.id.wq_list));

        // Follows the teacher by calling the network interface directly, outside the UI, so only a
        // pull can bring the change onto the page.
        NetworkStores stores = NetworkClient.getRetrofit().create(NetworkStores.class);
        // Body with type 0 and the teacher's key; the same body is reused to unfollow.
        RequestBody teacher = RequestBody.create(MediaType.parse("application/json"), "{type:'0', attentionCustomerKey:'t-liu'}");
        // Code 0000 is the success reply.
        assertEquals("0000", stores.gzKC(teacher).blockingFirst().getCode());
        SwipeRefreshLayout refresh = live.findViewById(R.id.refresh_layout);
        // pull sets the spinner and runs the layout's listener, as a user's pull would.
        pull(refresh);
        waitUntil(() -> grid(R.id.gz_list) == 2);
        assertFalse(refresh.isRefreshing());
        // The pull also sends zbaction.refresh, which is the first recorded broadcast.
        assertEquals("zbaction.refresh", shadowOf(app).getBroadcastIntents().get(0).getAction());

        assertEquals("0000", stores.noGzKC(teacher).blockingFirst().getCode());
        pull(refresh);
        waitUntil(() -> grid(R.id.gz_list) == 0);
    }

    /**
     * Returns -1 when the grid has no adapter and its item count otherwise, so a grid not yet
     * loaded can be told apart from an empty one.
     */
    private int grid(int id) {
        RecyclerView grid = shown().findViewById(id);
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }
}
