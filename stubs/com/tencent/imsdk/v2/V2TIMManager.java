/*
 * Stand-in for Tencent IM's V2TIMManager (a messaging service, not served by a registry). It works
 * in this process only: a login names the current user, joining a group makes that user a
 * member, and a text sent to a group is delivered, with the sender's user info, to the message
 * listeners of the group's other members. A listener belongs to the user logged in when it was
 * added, and hears until it is removed.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class V2TIMManager {

    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final V2TIMManager instance = new V2TIMManager();

    private final Map<String, Set<String>> groupMembers = new HashMap<>();
    private final Map<V2TIMSimpleMsgListener, String> listeners = new LinkedHashMap<>();
    private String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    /**
     * sdkAppID and config are ignored, and both connection events come at once on the caller's
     * thread.
     */
    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        listener.onConnecting();
        listener.onConnectSuccess();
        return true;
    }

    /**
     * userSig is never checked here, unlike the SDK, which rejects a login whose signature does
     * not match.
     */
    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public synchronized void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
        } else if (groupID == null || groupID.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "groupID is empty");
        } else {
            // A group that does not exist yet is made here; the SDK's joinGroup fails on one.
            groupMembers.computeIfAbsent(groupID, id -> new HashSet<>()).add(loginUser);
            callback.onSuccess();
        }
    }

    public synchronized void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        listeners.put(listener, loginUser);
    }

    public synchronized void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        listeners.remove(listener);
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMSendCallback<V2TIMMessage> callback) {
        String msgID = UUID.randomUUID().toString();
        String sender;
        Map<V2TIMSimpleMsgListener, String> receivers = new LinkedHashMap<>();
        synchronized (this) {
            sender = loginUser;
            Set<String> members = groupMembers.get(groupID);
            if (sender == null) {
                callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return msgID;
            }
            if (members == null || !members.contains(sender)) {
                callback.onError(ERR_NOT_GROUP_MEMBER, "not a member of group " + groupID);
                return msgID;
            }
            for (Map.Entry<V2TIMSimpleMsgListener, String> entry : listeners.entrySet()) {
                if (!sender.equals(entry.getValue()) && members.contains(entry.getValue())) {
                    receivers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        V2TIMGroupMemberInfo info = new V2TIMGroupMemberInfo(sender);
        callback.onSuccess(new V2TIMMessage(info, new V2TIMTextElem(text)));
        for (V2TIMSimpleMsgListener listener : receivers.keySet()) {
            listener.onRecvGroupTextMessage(msgID, groupID, info, text);
        }
        return msgID;
    }
}
