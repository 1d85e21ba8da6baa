/*
 * Converts dp to whole pixels.
 */
package com.zalrivo.xuenongwang.util;

import android.content.Context;

/**
 * 视图尺寸工具
 */
public class ViewUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
