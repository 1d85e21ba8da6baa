/*
 * Stand-in for the banner library's Transformer (com.youth.banner, 1.x API): the page animations
 * that Banner.setBannerAnimation takes, as ViewPager page transformers.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class Transformer implements ViewPager.PageTransformer {

    /** Pages slide side by side as the pager moves them, with nothing added. */
    public static final Transformer Default = new Transformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };
}
