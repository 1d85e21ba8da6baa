/*
 * Shows one category as a second row of four fixed tabs over a pager. The category "key" comes
 * from the fragment arguments, and each page gets that key plus a "type" code. The selected
 * position goes into the static App.WZKCTAB field and is restored when the view is set up, so
 * every instance opens on the last sub-tab chosen in any of them.
 */
package com.zalrivo.xuenongwang.fragment.article;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.fragment.SpkcFragment;
import com.google.android.material.tabs.TabLayout;

public class WzkcSecFragment extends BaseUIFragment<BasePresenter> {
    /**
     * Its length sets the page count, so its order must match the position branches in getItem.
     */
    private String[] titles = {"培训课程","直播课程","视频课程","文章课程"};
    private TabLayout tabLayout;
    private String key;
    private ViewPager pager;
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(getActivity(), R.layout.wzkc_sec_fragment,null);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = findViewThroughId(R.id.sec_tab);
        pager = findViewThroughId(R.id.sec_no_scollpager);
        // Requires a "key" argument, such as the one WzkcFragment.getItem puts in the bundle.
        key = getArguments().getString("key");
        // A FragmentPagerAdapter keeps each created page in the child fragment manager, so
        // returning to a sub-tab reuses its fragment.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                bundle.putString("key",key);
                // The position and the "type" sent differ, for example position 0 sends "3" and
                // position 3 sends "2". Positions 0 and 3 share a fragment class and differ only
                // by type.
                if (i == 0){
                    fragment = new WzkcThridFragment();
                    bundle.putString("type","3");
                }else if (i == 1){
                    fragment = new ZbkcThridFragment();
                    bundle.putString("type","0");

                }else if (i == 2){
                    fragment = new SpkcFragment();
                    bundle.putString("type","1");

                }else if (i == 3){
                    fragment = new WzkcThridFragment();
                    bundle.putString("type","2");

                }
                fragment.setArguments(bundle);
                return fragment;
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
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Writes to a static field, so the choice is shared across all instances and
                // outlives this fragment.
                App.WZKCTAB=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(pager);
        // Runs after setupWithViewPager so the tab row follows the restored page.
        pager.setCurrentItem(App.WZKCTAB);
    }
}
