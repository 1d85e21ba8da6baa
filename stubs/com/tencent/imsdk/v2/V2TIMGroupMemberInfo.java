/*
 * Stand-in for Tencent IM's V2TIMGroupMemberInfo (a messaging service, not served by a registry):
 * the sender of a group message.
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo extends V2TIMUserInfo {

    V2TIMGroupMemberInfo(String userID) {
        super(userID);
    }
}
