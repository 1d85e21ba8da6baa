/*
 * Stand-in for Tencent IM's V2TIMUserInfo (a messaging service, not served by a registry): a
 * user as messages name the sender; the stand-in knows no profile, so the nickname is the user ID.
 */
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {

    private final String userID;

    V2TIMUserInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return userID;
    }

    public String getFaceUrl() {
        return null;
    }
}
