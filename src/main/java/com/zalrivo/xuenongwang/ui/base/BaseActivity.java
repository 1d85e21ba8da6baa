/*
 * Fixes the order in which a screen is built. After the parent onCreate it stores itself as
 * context and sets the layout from getLayoutId. It then calls addViewLayout, initData and setData
 * in that order.
 */
package com.zalrivo.xuenongwang.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面的模板：设置 getLayoutId 的布局，addViewLayout 添加其余视图，再依次 initData、setData
 */
public abstract class BaseActivity extends com.zalrivo.aframework.ui.BaseActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must come before addViewLayout so that subclasses can find views in this layout.
        setContentView(getLayoutId());
        addViewLayout();
        initData();
        setData();
    }

    protected abstract int getLayoutId();

    protected abstract void addViewLayout();

    protected abstract void initData();

    protected abstract void setData();

    /**
     * 打开页面
     *
     * @param finish 是否关闭当前页面
     */
    protected void gotoActivity(Class<?> cls, boolean finish) {
        startActivity(new Intent(this, cls));
        // finish runs after startActivity, so the new screen is already requested when this one
        // closes.
        if (finish) {
            finish();
        }
    }
}
