/*
 * Unpacks a raw authorization result map into a status, a result code and an auth code. The
 * constructor does all the parsing once, and the getters only read the fields. Missing input
 * leaves fields null: a null map sets nothing, and a result string without a matching pair leaves
 * resultCode or authCode null.
 */
package com.zalrivo.xuenongwang.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    /**
     * 与 PayResult 一样读取 resultStatus 和 result；result 是 key=value 以 & 连接的串，
     * 从中取出 result_code 和 auth_code
     *
     * @param removeBrackets 为 true 时去掉取出的值两端的引号和花括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        // Keys are matched exactly, and any other key is ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (result == null) {
            return;
        }
        // For example, "result_code=200&auth_code=abc" yields resultCode "200" and authCode "abc".
        for (String pair : result.split("&")) {
            // A pair without '=' is skipped. The split is at the first '=' only, so a value may
            // itself contain '='.
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                // Removes a leading run of quotes or opening braces and a trailing run of quotes
                // or closing braces, so {"abc"} becomes abc.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            // If a key appears more than once, its last value wins.
            switch (pair.substring(0, index)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                default:
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
