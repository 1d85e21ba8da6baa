/*
 * Stand-in for Tencent IM's V2TIMMessage (a messaging service, not served by a registry): a sent
 * text message with its sender.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    public static final int V2TIM_PRIORITY_NORMAL = 2;

    private final V2TIMUserInfo sender;
    private final V2TIMTextElem textElem;

    V2TIMMessage(V2TIMUserInfo sender, V2TIMTextElem textElem) {
        this.sender = sender;
        this.textElem = textElem;
    }

    public String getNickName() {
        return sender.getNickName();
    }

    public String getFaceUrl() {
        return sender.getFaceUrl();
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
