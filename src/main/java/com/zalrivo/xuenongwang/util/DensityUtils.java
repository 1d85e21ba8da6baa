/*
 * Turns a width-to-height ratio into a pixel height at full screen width.
 */
package com.zalrivo.xuenongwang.util;

import android.content.Context;

/**
 * 屏幕尺寸相关
 */
public class DensityUtils {

    /**
     * 按宽高比算出占满屏宽时的高度（像素）
     */
    public static int getAutoHeight(Context context, float ratio) {
        // For example, 1080 px wide at ratio 16/9 gives 607.5, truncated to 607.
        return (int) (context.getResources().getDisplayMetrics().widthPixels / ratio);
    }
}
