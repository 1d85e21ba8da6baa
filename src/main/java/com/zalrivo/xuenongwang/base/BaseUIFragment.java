/*
 * Fragment version of the UI base. onCreate creates and attaches the presenter, then builds a
 * RelativeLayout root with the subclass action bar at the top and the content below it.
 * onCreateView runs the initViews hook and returns that root, which was already built. A loading
 * overlay is inflated on first use, placed below the action bar, and takes every touch. onDestroy
 * detaches the presenter.
 */
package com.zalrivo.xuenongwang.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrivo.xuenongwang.R;

/**
 * 基础类，全局设置尽量放这里。
 * 1: 目前全部定性使用 有 actionbar 的 ui
 * 2: 目前使用 mvp 架构, 使用继承.
 */
public abstract class BaseUIFragment<P extends BasePresenter> extends BaseFragment {

    private RelativeLayout relativeLayoutRoot;
    private View actionBarView;
    private View contentView;

    private View loadingView;

    protected P presenter;
    protected abstract P createPresenter();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter!=null){
            presenter.detachView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned root was built in onCreate, so the inflater and container passed here are
        // not used.
        initViews();
        return relativeLayoutRoot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter=createPresenter();
        // There is no null check here, unlike the activity base, so a createPresenter that returns
        // null fails here with a NullPointerException.
        presenter.attachView(this);
        // initView runs after attachView, so setMyContentView can already call the presenter.
        initView();
    }

    /**
     * 重写该方法 可以自己先 Inflater 视图先 跟 Presenter 功能搞
     */
    protected void initViews(){

    }


    protected void initView() {
        // The root is inflated with no parent, so it only gets layout params when the framework
        // attaches the view that onCreateView returns.
        relativeLayoutRoot = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_action_bar, null);
        addMyActionBarView(setMyActionBarView());
        addMyContentView(setMyContentView());
    }

    protected abstract View setMyActionBarView();

    protected abstract View setMyContentView();


    private void addMyActionBarView(View view) {
        RelativeLayout.LayoutParams l =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (relativeLayoutRoot != null && view != null) {
            this.actionBarView = view;
            // This id is separate from the activity one, and the BELOW rules for the content and
            // loading views point at it.
            view.setId(R.id.base_fragment_action_bar_root_id);
            relativeLayoutRoot.addView(view, l);
        }
    }

    /**
     * If the subclass returned no action bar, the content fills the root from the top; otherwise
     * it starts just below the bar.
     */
    private void addMyContentView(View view) {
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

    /**
     * The cast is unchecked, so a wrong T fails with a ClassCastException where the caller assigns
     * the result. The search covers only views under this fragment's root.
     */
    protected <T> T findViewThroughId(int id){ return (T) relativeLayoutRoot.findViewById(id);}

    /**
     *
     * 获取 ActionBar 视图
     */

    public View getMyActionBarView() {
        return actionBarView;
    }

    /**
     * 加载中
     * 以下代码需要复用的话 建议封装成 类 去使用。 代码不该太过于重复。 PS:并非这个类没用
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
     * 取消 加载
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
        if (loadingView == null) {
            loadingView = setLoadingView();
        }
        return loadingView;
    }

    /**
     * 加载中动画视图
     */
    protected View setLoadingView() {
        // The view is inflated from the fragment's context, so the fragment must be attached to
        // its host when this first runs.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_loading_layout,null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return view;
    }


    public View getContentView() {
        return contentView;
    }



    public RelativeLayout getMyRootView() {
        return relativeLayoutRoot;
    }
}
