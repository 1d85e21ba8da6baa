package com.zalrivo.xuenongwang.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the live room's two pages, chat and questions
 */
public class ScollViewViewPager extends ViewPager {

    /**
     * A plain subclass: unlike NoScrollViewPager, it still pages on swipe.
     */
    public ScollViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
