/*
 * Builds every screen on a RelativeLayout root. initView, run from BaseActivity.onCreate, makes
 * the status bar transparent on API 23 and later, sets activity_base_action_bar as the content,
 * then adds the subclass action bar at the top and the subclass content below it. Loading and
 * error overlays are inflated on first use, placed below the action bar, and take every touch so
 * the content under them cannot be used. The show and hide methods check the overlay's parent, so
 * repeated calls neither add it twice nor try to remove a view that is not attached.
 */
package com.zalrivo.xuenongwang.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalrivo.xuenongwang.R;

/**
 * 基于 BaseActivity 的拓展 ，适用所有Activity的基类。
 * 主要设置主体布局 和 Loading View 跟 Error View 相关的属性。
 */
public abstract class BaseUIActivity extends BaseActivity {

    private RelativeLayout relativeLayoutRoot;
    private View actionBarView;
    private View contentView;
    private View loadingView;
    private View errorView;

    private Button buttonRetry;

    private AlertDialog.Builder builder;


    @Override
    protected void initView() {
        // API 23 is the level where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and this status bar handling
        // are used; older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout draw under the status bar, and
            // LIGHT_STATUS_BAR switches the status bar icons to dark for a light background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // DRAWS_SYSTEM_BAR_BACKGROUNDS 标志位
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // 设置状态栏颜色
        }

        // The focus and window token checks make this do nothing when no view has focus.
        hideKeyboard();

        setContentView(R.layout.activity_base_action_bar);
        relativeLayoutRoot = findViewById(R.id.relativeLayout_root);

        // The action bar is added first, because addMyContentView reads actionBarView to decide
        // whether to place the content below it.
        addMyActionBarView(setMyActionBarView());
        addMyContentView(setMyContentView());
    }

    protected abstract View setMyActionBarView();

    protected abstract View setMyContentView();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 隐藏 软件盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each part of the check must pass before the token is used, so a missing focus or window
        // token skips the call rather than throwing.
        if(inputMethodManager.isActive() && getCurrentFocus()!=null && getCurrentFocus().getWindowToken() != null){
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void addMyActionBarView(View view) {
        RelativeLayout.LayoutParams l =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (relativeLayoutRoot != null && view != null) {
            // The fixed id lets the BELOW rules for the content, loading and error views point at
            // this bar.
            view.setId(R.id.base_activity_action_bar_root_id);
            this.actionBarView = view;
            relativeLayoutRoot.addView(view, l);
        }
    }

    private void addMyContentView(View view) {
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the subclass returned no action bar, the content fills the root from the top;
        // otherwise it starts just below the bar.
        if (actionBarView == null) {
            l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            l.addRule(RelativeLayout.BELOW, actionBarView.getId());
        }
        if (relativeLayoutRoot != null && view != null) {
            this.contentView = view;
            relativeLayoutRoot.addView(view, l);
        }
    }

    protected void hideActionBar() {
        // This throws a NullPointerException if setMyActionBarView returned null.
        actionBarView.setVisibility(View.GONE);
    }

    /**
     *
     * 获取根视图：
     */
    public RelativeLayout getMyRootView() {
        return relativeLayoutRoot;
    }

    public View getMyActionBarView() {
        return actionBarView;
    }

    public View getMyContentView() {
        return contentView;
    }

    /**
     * 显示 载入界面 这里开始 Loading动画
     */
    public final void showLoadingView() {
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getMyActionBarView() == null) {
            l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            l.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
        }

        // A view that already has a parent cannot be added again, so the parent check makes a
        // second show call do nothing.
        if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent()==null) {
            getMyRootView().addView(getLoadingView(), l);
        }
    }

    /**
     * 关闭 载入动画
     */
    public final void hideLoadingView() {
        if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent()!=null) {
            getMyRootView().removeView(getLoadingView());
        }
    }

    /**
     * 获取 加载中布局
     */
    public View getLoadingView() {
        // The overlay is built once through the overridable setLoadingView and then reused for
        // every later show and hide.
        if (loadingView == null) {
            loadingView = setLoadingView();
        }
        return loadingView;
    }

    /**
     * 加载中动画视图
     */
    protected View setLoadingView() {
        View view = getLayoutInflater().inflate(R.layout.view_loading_layout, null);
        // Returning true takes every touch, so taps do not pass through the overlay to the content
        // below.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return view;
    }

    /**
     * 错误界面
     */
    public View getErrorView() {
        if (errorView == null) {
            errorView = setErrorView();
        }
        return errorView;
    }

    /**
     *
     * 错误界面，展示错误去点击网络重置
     *
     */
    protected View setErrorView() {
        View view = getLayoutInflater().inflate(R.layout.view_error, null);
        // The retry button sends its clicks to clickButtonRetry, which subclasses override to
        // reload.
        buttonRetry = view.findViewById(R.id.buttonError);
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUIActivity.this.clickButtonRetry();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return view;
    }


    /**
     * 显示 错误界面
     */
    public final void showErrorView() {
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getMyActionBarView() == null) {
            l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            l.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
        }

        // As with the loading view, the parent check makes a second show call do nothing.
        if (getMyRootView() != null && getErrorView() != null && getErrorView().getParent() == null) {
            getMyRootView().addView(getErrorView(), l);
        }
    }

    /**
     *  隐藏 错误界面
     */

    public final void hideErrorView() {
        // Calling getErrorView here inflates the error view even when it was never shown, and the
        // parent check then skips the removal.
        if (getMyRootView() != null && getErrorView() != null && getErrorView().getParent() != null) {
            getMyRootView().removeView(getErrorView());
        }
    }

    /**
     * 按钮点击事件 暂时为空实现
     */
    protected void clickButtonRetry() {

    }
}
