/*
 * Stand-in for ShareSDK's QQ platform (sign-in and share service, not served by a registry); it
 * answers as Platform says, with no QQ client installed.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
