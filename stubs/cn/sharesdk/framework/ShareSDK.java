/*
 * Stand-in for ShareSDK (sign-in and share service, not served by a registry): hands out the QQ
 * and WeChat platforms by name, one instance each; an unknown name gives null.
 */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        if (!platforms.containsKey(name)) {
            Platform platform = null;
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            }
            platforms.put(name, platform);
        }
        return platforms.get(name);
    }
}
