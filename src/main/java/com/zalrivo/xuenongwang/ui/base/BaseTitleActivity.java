/*
 * Supplies the shared title-bar layout and fills it in addViewLayout. The back button finishes the
 * page, the title comes from setTitle, and the subclass layout from bindLayout is inflated into
 * fl_content_topbar.
 */
package com.zalrivo.xuenongwang.ui.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivo.xuenongwang.R;

/**
 * 带标题栏的页面：返回、标题（setTitle）和右侧默认隐藏的 tv_sure_topbar，bindLayout 的布局放在标题栏下
 */
public abstract class BaseTitleActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_title;
    }

    @Override
    protected void addViewLayout() {
        findViewById(R.id.rl_titlebar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_topbar)).setText(setTitle());
        // The true flag attaches the views at once, so they are in the content frame before
        // initData runs.
        LayoutInflater.from(this).inflate(bindLayout(), (ViewGroup) findViewById(R.id.fl_content_topbar), true);
    }

    public abstract int bindLayout();

    public abstract String setTitle();
}
