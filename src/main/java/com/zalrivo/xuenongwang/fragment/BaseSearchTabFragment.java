/*
 * Base tab screen with a search box, a horizontal tab strip and a pager whose pages come from a
 * fragment list that subclasses fill. initView wires it all: the search box opens a web page, and
 * tab selection enlarges and bolds the chosen label. The pager adapter takes titles from a fixed
 * array and pages from getItemFragment, and setupWithViewPager builds the tabs from that adapter.
 * Subclasses hook in through getFragments, getItemFragment, isShowMore and onMoreClick.
 */
package com.zalrivo.xuenongwang.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchTabFragment extends BaseUIFragment<BasePresenter> implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView searchText;
    private TabLayout tabLayout;
    private ImageView moreView;
    private ViewPager viewPager;
    /**
     * Nine fixed tab titles; the pager's page count is this array's length, not the fragment
     * list's size.
     */
    private String[] titles = new String[]{"农业", "农产品", "种植", "养殖业", "驱虫", "培训", "培训", "培训", "培训"};
    /**
     * Empty by default; because getItem indexes it by pager position, it must hold at least
     * titles.length fragments (nine) before the pager asks for pages, or get throws
     * IndexOutOfBoundsException.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(getActivity(), R.layout.fragment_base_search_tab, null);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewThroughId(R.id.rm_list);
        searchText = findViewThroughId(R.id.search_text);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BaseWebActivity.class)
                        .putExtra("url", "https://app.agri-portal.example/#/search/search"));
            }
        });
        tabLayout = findViewThroughId(R.id.tab);
        moreView = findViewThroughId(R.id.iv_tab_more);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // "0"指的是TabLayout第一层嵌套的LinearLayout
                LinearLayout layout1 = (LinearLayout) tabLayout.getChildAt(0);
                // The child at the tab's position is taken as its tab view, and that view's child
                // 1 as the label TextView; if the library lays a tab out differently these casts
                // fail.
                LinearLayout layout2 = (LinearLayout) layout1.getChildAt(tab.getPosition());
                TextView textView = (TextView) layout2.getChildAt(1);
                textView.setTextSize(17);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout layout1 = (LinearLayout) tabLayout.getChildAt(0);
                LinearLayout layout2 = (LinearLayout) layout1.getChildAt(tab.getPosition());
                TextView textView = (TextView) layout2.getChildAt(1);
                // Shrinks the label back from the selected size 17 to 15 and applies the empty
                // appearance id Resources.ID_NULL.
                textView.setTextSize(15);
                textView.setTextAppearance(getActivity(), Resources.ID_NULL);


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager = findViewThroughId(R.id.view_pager);
        // Set before setupWithViewPager, which reads this adapter's count and page titles to
        // create the tabs.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getItemFragment(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // isShowMore is read once here; a subclass returning false hides the button, so
        // onMoreClick is never reached.
        moreView.setVisibility(isShowMore() ? View.VISIBLE : View.GONE);
        moreView.setOnClickListener(this);

    }

    protected String[]getTabs() {
        return titles;
    }

    protected Fragment getItemFragment(int position) {
        // Goes through getFragments so a subclass that overrides it supplies the pages; a null
        // list yields a null page.
        List<Fragment> fragments = getFragments();
        if(fragments != null)
            return fragments.get(position);
        return null;
    }

    protected List<Fragment> getFragments() {
        return fragments;
    }

    protected TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_tab_more)
            onMoreClick();
    }

    /**
     * Empty hook for subclasses, reached from onClick when the more icon is tapped.
     */
    protected void onMoreClick() {

    }

    protected boolean isShowMore() {
        return true;
    }
}
