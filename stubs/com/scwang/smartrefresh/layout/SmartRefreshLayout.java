/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry serves in
 * this API: a layout around one content view, with a ClassicsHeader above it and a ClassicsFooter
 * below it (from the layout file, or made here when it names none). Pulled down past the header's
 * height while the content is at its top, it refreshes; pulled up past the footer's height while
 * the content is at its end (or, with auto load-more, scrolled to its end), it loads more. The
 * header or footer stays out until finishRefresh or finishLoadMore ends the state.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    /** The header or footer follows the finger at half its travel. */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean headerMovesContent = true;
    private boolean footerMovesContent = true;
    private int state = IDLE;
    /** 1 while a pull down is dragged, -1 while a pull up is, 0 otherwise. */
    private int dragging;
    private float startY;
    /** How far the header (above 0) or the footer (below 0) is out. */
    private float spinner;
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener onScroll = () -> {
        if (enableAutoLoadMore && canLoadMore() && content != null && scrolledToEnd(content)) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                header = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Drawn over the content where they do not push it aside.
        header.bringToFront();
        footer.bringToFront();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int l = getPaddingLeft();
        if (header != null) {
            int t = getPaddingTop();
            header.layout(l, t - header.getMeasuredHeight(), l + header.getMeasuredWidth(), t);
        }
        if (footer != null) {
            int b = getHeight() - getPaddingBottom();
            footer.layout(l, b, l + footer.getMeasuredWidth(), b + footer.getMeasuredHeight());
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Whether the content moves down with the header, or the header slides over it. */
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerMovesContent = enabled;
        moveSpinner(spinner);
        return this;
    }

    /** Whether the content moves up with the footer, or the footer slides over it. */
    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        footerMovesContent = enabled;
        moveSpinner(spinner);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            header.setText("刷新完成");
            // The library keeps the finished text in view for a moment before the header closes,
            // while here it starts closing at once.
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            footer.setText("加载完成");
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == LOADING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        watch(ev);
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) {
            // A touch that no child took comes here from its start.
            watch(ev);
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - startY) * DRAG_RATE;
                if (dragging > 0) {
                    moveSpinner(Math.max(offset, 0));
                    header.setText(spinner >= threshold(header) ? "释放立即刷新" : "下拉可以刷新");
                } else {
                    moveSpinner(Math.min(offset, 0));
                    footer.setText(-spinner >= threshold(footer) ? "释放立即加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts a pull once the finger has moved past the touch slop towards an edge that the content under it cannot scroll past. */
    private void watch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    break;
                }
                float dy = ev.getY() - startY;
                if (dy > touchSlop && canRefresh() && !canScroll(content, -1, ev.getX(), ev.getY())) {
                    dragging = 1;
                } else if (dy < -touchSlop && canLoadMore() && !canScroll(content, 1, ev.getX(), ev.getY())) {
                    dragging = -1;
                }
                if (dragging != 0) {
                    startY = ev.getY();
                    if (animator != null) {
                        animator.cancel();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void release() {
        int direction = dragging;
        dragging = 0;
        if (direction > 0 && spinner >= threshold(header)) {
            state = REFRESHING;
            header.setText("正在刷新...");
            animateSpinner(threshold(header));
            refreshListener.onRefresh(this);
        } else if (direction < 0 && -spinner >= threshold(footer)) {
            startLoadMore();
        } else {
            animateSpinner(0);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        footer.setText("正在加载...");
        animateSpinner(-threshold(footer));
        loadMoreListener.onLoadMore(this);
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null && state == IDLE
                && header != null && header.getVisibility() == VISIBLE;
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null && state == IDLE
                && footer != null && footer.getVisibility() == VISIBLE;
    }

    private float threshold(View view) {
        return view.getHeight() > 0 ? view.getHeight() : 60 * getResources().getDisplayMetrics().density;
    }

    private void moveSpinner(float offset) {
        spinner = offset;
        if (header != null) {
            header.setTranslationY(Math.max(offset, 0));
        }
        if (footer != null) {
            footer.setTranslationY(Math.min(offset, 0));
        }
        if (content != null) {
            boolean moves = offset > 0 ? headerMovesContent : footerMovesContent;
            content.setTranslationY(moves ? offset : 0);
        }
    }

    private void animateSpinner(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Float) a.getAnimatedValue()));
        animator.start();
    }

    /** Whether view, or a view inside it under the point (x, y) of its parent, can still scroll in direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE
                || x < view.getLeft() || x >= view.getRight()
                || y < view.getTop() + view.getTranslationY() || y >= view.getBottom() + view.getTranslationY()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() + view.getScrollX();
            float localY = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScroll(group.getChildAt(i), direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether view, or a scrolling view inside it, has been scrolled to its end. */
    private static boolean scrolledToEnd(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(1)) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (scrolledToEnd(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(onScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(onScroll);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
