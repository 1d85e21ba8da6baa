/*
 * Stand-in for PictureSelector 2.x's PreviewViewPager (com.luck.picture.lib.widget): the pager
 * that the picker's preview pages through, here androidx's ViewPager as it is.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
