/*
 * Formats a date with a new SimpleDateFormat in the default locale on each call, so callers share
 * no formatter state.
 */
package com.zalrivo.aframework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 按格式输出日期，如 yyyy-MM-dd
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
