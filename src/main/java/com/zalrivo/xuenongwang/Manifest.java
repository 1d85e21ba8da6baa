/*
 * Holds the app's own permission name, JPUSH_MESSAGE, as a string constant.
 */
package com.zalrivo.xuenongwang;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zalrivo.xuenongwang.permission.JPUSH_MESSAGE";
    }
}
