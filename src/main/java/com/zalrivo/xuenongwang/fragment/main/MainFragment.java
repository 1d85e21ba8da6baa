/*
 * Main-page fragment that reuses MainSearchTabFragment as is, except that it answers false to
 * isShowMore.
 */
package com.zalrivo.xuenongwang.fragment.main;

import com.zalrivo.xuenongwang.fragment.MainSearchTabFragment;

/**
 * 主页Fragment，包含搜索框、定位等
 */
public class MainFragment extends MainSearchTabFragment {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void setLocText(String text) {
        super.setLocText(text);
    }

    @Override
    protected boolean isShowMore() {
        return false;
    }
}
