/*
 * Rounds the corners of a view by clipping it to a rounded outline.
 */
package com.zalrivo.xuenongwang.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角工具
 */
public class CircleUtils {

    /**
     * 把视图裁成圆角矩形，radius 单位 dp
     */
    public static void setCircleRound(View view, final float radius) {
        // Converted once here. The outline reads the view's size each time it is asked, so it
        // follows later size changes.
        final int px = ViewUtils.dip2px(view.getContext(), radius);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), px);
            }
        });
        // Without this, the outline only shapes the shadow and the content is not clipped.
        view.setClipToOutline(true);
    }
}
