/*
 * Wraps private SharedPreferences. Booleans and strings go in the config file and default to false
 * and an empty string when absent. saveObject writes a Serializable with Java serialization,
 * Base64-encodes the bytes, and stores the text under any file and key. All writes use apply, so
 * they are saved in the background and the call does not wait.
 */
package com.zalrivo.xuenongwang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences 工具：简单值存在 "config" 文件中（"isAgreement"、"token" 等），
 * 对象序列化后以 Base64 存在指定文件的指定键下。
 */
public class PrefUtils {

    private static final String NAME = "config";

    private static SharedPreferences getPref(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPref(context, NAME).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPref(context, NAME).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Absent keys return an empty string rather than null, so a missing key and a stored empty
        // value look the same.
        return getPref(context, NAME).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getPref(context, NAME).edit().putString(key, value).apply();
    }

    /**
     * 保存可序列化对象到 name 文件的 key 下
     */
    public static void saveObject(Context context, Serializable object, String name, String key) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources flushes it, so the bytes are complete before
        // toByteArray.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure nothing is stored, and any earlier value under key stays.
            return;
        }
        getPref(context, name).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }
}
