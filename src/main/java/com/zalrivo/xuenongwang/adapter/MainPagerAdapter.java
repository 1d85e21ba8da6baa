/*
 * Pager adapter that serves fragments from the given list by position, so the page count and order
 * follow the list.
 */
package com.zalrivo.xuenongwang.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the home screen's four bottom tabs, in list order
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so changes to the caller's list change the pages and the count.
     */
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
