/*
 * Null-or-empty check; a string of spaces does not count as empty.
 */
package com.zalrivo.aframework.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 为 null 或空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
