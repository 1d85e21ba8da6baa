/*
 * Hosts a four-tab pager of course lists for one category key taken from its arguments, linking a
 * TabLayout to a ViewPager. Each page is a child fragment given that key plus a per-tab type code.
 * The static App.ZBKCTAB remembers the selected tab, so the pager reopens on the last one chosen.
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

public class ZbkcSecFragment extends BaseUIFragment<BasePresenter> {

	private TabLayout tabLayout;
	private ViewPager pager;
	/**
	 * Their count also sets the page count and the offscreen limit, so a new tab needs a matching
	 * branch in getItem.
	 */
	private String[] titles = new String[] { "培训课程" , "直播课程" , "视频课程" , "文章课程" };

	private String key;

	@Override
	protected BasePresenter createPresenter() {
		return new BasePresenter();
	}

	@Override
	protected View setMyActionBarView() {
		return null;
	}

	@Override
	protected View setMyContentView() {
		return View.inflate(getActivity() , R.layout.wzkc_sec_fragment , null);
	}

	@Override
	protected void initView() {
		super.initView();
		tabLayout = findViewThroughId(R.id.sec_tab);
		pager = findViewThroughId(R.id.sec_no_scollpager);
		key = getArguments().getString("key");
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle bundle = new Bundle();
				bundle.putString("key",key);
				Fragment fragment = null;
				// Position picks both class and type: 0 and 1 use ZbkcThridFragment with "3" and
				// "0", 2 uses SpkcFragment with "1", and 3 uses WzkcThridFragment with "2".
				if (position == 0) {
					fragment = new ZbkcThridFragment();
					bundle.putString("type","3");
				} else if (position == 1) {
					fragment = new ZbkcThridFragment();
					bundle.putString("type","0");
				} else if (position == 2) {
					fragment = new SpkcFragment();
					bundle.putString("type","1");
				} else if (position == 3) {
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
		// Runs before the listener is added, so restoring the saved tab does not itself write back
		// to App.ZBKCTAB.
		pager.setCurrentItem(App.ZBKCTAB);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position , float positionOffset , int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				App.ZBKCTAB = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Four exceeds the three neighbours any page can have, so pages are kept once built rather
		// than recreated on swipe.
		pager.setOffscreenPageLimit(titles.length);
		tabLayout.setupWithViewPager(pager);
	}

}
