package com.zalrivo.xuenongwang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that cannot be swiped: pages change only from code (bottom buttons, tabs); touches
 * go to the page content.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepting lets every touch reach the page's children, so lists and buttons inside
     * keep working.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Not consuming touches means a drag never turns the page; setCurrentItem still works.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
