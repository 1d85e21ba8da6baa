/*
 * Offers a blank-string check.
 */
package com.zalrivo.xuenongwang.util;

/**
 * 极光推送相关
 */
public class JiGuangUtil {

    /**
     * 空串或只有空白
     */
    public static boolean isEmpty(String s) {
        // null and whitespace-only text both return true.
        return s == null || s.trim().length() == 0;
    }
}
