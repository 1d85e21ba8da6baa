/*
 * Turns a raw payment result map into three strings, resultStatus, result and memo, which can be
 * read afterwards through getters only.
 */
package com.zalrivo.xuenongwang.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付结果
 */

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // Keys other than the three known names are skipped; TextUtils.equals handles a null key
        // without throwing, and a key missing from the map leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }


    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
