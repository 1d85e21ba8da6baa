/*
 * Stores the signed-in user's details in the private "userinfo" SharedPreferences file. These are
 * the login flag, uid, user name, password, isVip, wxuid, qqId, trade number and type, coterie id
 * and a first-launch flag. getInstance hands out one shared instance. Getters read the preferences
 * directly. Setters write through one editor created in the constructor and commit at once with
 * apply, which writes to disk in the background.
 */
package com.zalrivo.xuenongwang.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedpfUtils {

    private SharedPreferences preferences;
    /**
     * Held for the object's lifetime and shared by all setters, so each apply also commits any
     * edit still pending from another setter.
     */
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public SharedpfUtils(Context context) {
        preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    private static SharedpfUtils instance;

    /**
     * Double-checked creation: only the first caller's context builds the instance, and later
     * contexts are ignored.
     */
    public static SharedpfUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedpfUtils.class) {
                if (instance == null) {
                    instance = new SharedpfUtils(context);
                }
            }
        }
        return instance;
    }

    public void setLoginState(Boolean isLogin) {
        editor.putBoolean("isLogin", isLogin);
        editor.apply();
    }

    public boolean isLogin() {

        // Needs both the flag and a nonzero user id: a stored true with no uid gives false,
        // because getUserId defaults to 0.
        return preferences.getBoolean("isLogin", false) && getUserId() != 0;
    }

    public String getUserName() {
        return preferences.getString("userName", null);
    }

    public void setUserName(String userName) {
        editor.putString("userName", userName);
        editor.apply();
    }

    public int getIsVip() {
        // Returns -1 when no value has been stored; getTradeType uses the same default.
        return preferences.getInt("isVip", -1);
    }

    public void setIsVip(int isVip) {
        editor.putInt("isVip", isVip);
        editor.apply();
    }

    public String getPassWord() {
        return preferences.getString("passWord", null);
    }

    public void setPassWord(String password) {
        editor.putString("passWord", password);
        editor.apply();
    }

    public String getWxUid() {
        return preferences.getString("wxuid", null);
    }

    public void setWxUid(String wxuid) {
        editor.putString("wxuid", wxuid);
        editor.apply();
    }

    public String getQQId() {
        return preferences.getString("qqId", null);
    }

    public void setQQId(String qqId) {
        editor.putString("qqId", qqId);
        editor.apply();
    }

    public int getUserId() {
        return preferences.getInt("uid", 0);
    }

    public void setUserId(int uid) {
        editor.putInt("uid", uid);
        editor.apply();
    }

    public void clear() {
        // Removes every key in the file, including isFirst, so isFirst() returns true again
        // afterwards.
        editor.clear();
        editor.apply();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public String getTradeNo() {
        return preferences.getString("TradeNo", null);
    }

    public void setTradeNo(String TradeNo) {
        editor.putString("TradeNo", TradeNo);
        editor.apply();
    }

    public int getTradeType() {
        return preferences.getInt("TradeType", -1);
    }

    public void setTradeType(int TradeType) {
        editor.putInt("TradeType", TradeType);
        editor.apply();
    }

    public String getCoterieId() {
        // Defaults to an empty string, unlike the other string getters, which default to null.
        return preferences.getString("coterieId", "");
    }

    public void setCoterieId(String coterieId) {
        editor.putString("coterieId", coterieId);
        editor.apply();
    }

    public void setIsFirst(boolean isFirst) {
        editor.putBoolean("isFirst", isFirst);
        editor.apply();
    }

    public boolean isFirst() {
        // Stays true until setIsFirst(false) has been stored.
        return preferences.getBoolean("isFirst", true);
    }
}
