package com.zalrivo.xuenongwang;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.zalrivo.xuenongwang";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    /**域名（请改成你服务器的域名）**/
    public static final String HOST = "https://admin.agri-learning.example/server";
    public static final String BASE_URL = "https://app.agri-learning.example/#";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "2.1.1";
}
