/*
 * Stand-in for ShareSDK's WeChat platform (sign-in and share service, not served by a registry);
 * it answers as Platform says, with no WeChat client installed.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
