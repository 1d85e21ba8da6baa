package com.zalrivo.xuenongwang.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 直播间聊天与提问两页的 ViewPager
 */
public class ScollViewViewPager extends ViewPager {

    public ScollViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
