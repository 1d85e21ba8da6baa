/*
 * Hosts a small subclass of BaseSearchTabFragment in a bare FragmentActivity and checks its tab
 * bar. There is one tab per title from getTabs(). The selected tab's text is bold, and the pager
 * follows the selection. A click on the search field starts a web page whose url is the search
 * address.
 */
package com.zalrivo.xuenongwang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BaseSearchTabFragmentTest {

    /** The base takes its pages from a subclass; this one gives an empty page per title. */
    public static class WithPages extends BaseSearchTabFragment {
        /**
         * The pages are built from getTabs(), one empty Fragment per title, so tab positions match
         * pager positions.
         */
        @Override
        protected List<Fragment> getFragments() {
            List<Fragment> pages = new ArrayList<>();
            for (String ignored : getTabs()) {
                pages.add(new Fragment());
            }
            return pages;
        }
    }

    private static TextView text(TabLayout tabs, int position) {
        // Inside the tab strip (child 0), child 1 of each tab view is its text.
        return (TextView) ((LinearLayout) ((LinearLayout) tabs.getChildAt(0)).getChildAt(position)).getChildAt(1);
    }

    @Test
    public void showsOneTabPerTitleWithTheChosenOneBoldAndTheSearchOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WithPages fragment = new WithPages();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TabLayout tabs = fragment.getView().findViewById(R.id.tab);
        // The base supplies nine titles.
        assertEquals(9, tabs.getTabCount());
        assertEquals("农产品", tabs.getTabAt(1).getText().toString());
        // Tab 0 is selected at the start, so its text is already bold.
        assertTrue(text(tabs, 0).getTypeface().getStyle() == Typeface.BOLD);

        // Selecting tab 2 makes its text bold and moves the pager to item 2.
        tabs.getTabAt(2).select();
        assertTrue(text(tabs, 2).getTypeface().getStyle() == Typeface.BOLD);
        assertEquals(2, ((ViewPager) fragment.getView().findViewById(R.id.view_pager)).getCurrentItem());

        // Clears earlier intents, so the next one comes from the search click.
        shadowOf(app).clearNextStartedActivities();
        fragment.getView().findViewById(R.id.search_text).performClick();
        assertEquals("https://app.agri-portal.example/#/search/search", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }
}
