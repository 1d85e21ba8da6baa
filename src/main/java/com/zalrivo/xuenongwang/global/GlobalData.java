/*
 * Holds process-wide static state: device fields filled by DeviceInfo.load, the service base URL
 * assigned at startup, and the function codes that HttpManager puts in each request's func field
 * to pick the server operation. The fields are plain mutable statics, so a reader sees only what
 * was assigned before the read. HttpManager copies mainServiceUrl into Retrofit once, when its
 * single instance is built.
 */
package com.zalrivo.xuenongwang.global;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

public class GlobalData {


    /**
     * Starting as an empty string lets load() detect an unset id; an id assigned before load() is
     * kept rather than replaced by the serial.
     */
    public static String deviceId = "";
    public static String osVersion;
    public static String deviceModel;
    /**
     * Assigned in MyApplication.onCreate. Retrofit requires a base URL ending in "/", and
     * HttpManager resolves the relative path "service" against it.
     */
    public static String mainServiceUrl;

    /**
     * 系统服务功能列表
     */
    public static class Service {

        /**
         * app初始化
         */
        public static final String INIT = "000";

        /**
         * 登录
         */
        public static final String LOGIN = "001";

        /**
         * 发送验证码
         */
        public static final String SEND_AUTH_CODE = "005";

        /**
         * 检查更新
         */
        public static final String CHECK_UPDATE = "006";

        /**
         * 获取主页数据
         */
        public static final String GET_HOME_PAGE = "150";

        /**
         * 获取"我的"界面数据
         */
        public static final String GET_HOME_MINE = "300";

        /**
         * 获取"用户信息"
         */
        public static final String GET_USER_INFO = "301";

        /**
         * 更新用户信息
         */
        public static final String UPDATE_USER_INFO = "302";

        /**
         * 获取课堂详情
         */
        public static final String GET_CLASS_DETAIL = "155";

        /**
         * 发送课堂评论
         */
        public static final String SEND_CLASS_DETAIL_COMMENT = "156";

        /**
         * 获取播放器参数
         */
        public static final String GET_PLAY_AUTH = "801";

        /**
         * 收藏该课堂
         */
        public static final String COLLECTION_CLASS = "125";

        /**
         * 订单选项配置
         */
        public static final String BALANCE_CONFIG = "707";

        /**
         * 获取我的余额
         */
        public static final String GET_MY_BALANCE = "359";

        /**
         * 支付课程
         */
        public static final String PAYMENT_COURSE = "180";

        /**
         * 获取支付相关结果
         */
        public static final String PAYMENT_INFO = "506_1";

        /**
         * 上传图片
         */
        public static final String UPLOAD_FILE = "362";

        /**
         * 分享获取金币
         */
        public static final String SHARE_GET_COIN = "365";

    }

    /**
     * 设备信息
     */
    public static class DeviceInfo {

        /**
         * osVersion and deviceModel are overwritten on every call, while deviceId is filled only
         * when empty. Build.VERSION.SDK holds the API level as digits, for example "28", so
         * removing "Android" leaves such a value unchanged.
         */
        @SuppressLint("HardwareIds")
        public static void load() {
            // 获取序列号
            if (TextUtils.isEmpty(deviceId))
                deviceId = Build.SERIAL;
            // 获取系统版本
            osVersion = Build.VERSION.SDK.replace("Android", "");
            // 获取设备类型
            deviceModel = Build.MODEL;
        }

    }

}
