/*
 * Collects stateless helpers reached through one lazily created instance: focusing an EditText and
 * raising or hiding the soft keyboard, reading trimmed TextView text, reading the device ID,
 * dimming an activity window, and formatting numbers. The focus, keyboard and device ID helpers
 * log and swallow any exception instead of throwing. editTextFocusable schedules a delayed focus
 * request and then hands off to showKeyboard.
 */
package com.zalrivo.xuenongwang.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;

@SuppressLint({"StaticFieldLeak", "MissingPermission", "HardwareIds"})
public class UtilMethod {

    private static UtilMethod utilMethod;

    public static UtilMethod getInstance() {
        if (utilMethod == null) {
            synchronized (UtilMethod.class) {
                if (utilMethod == null) {
                    utilMethod = new UtilMethod();
                }
            }
        }
        return utilMethod;
    }

    private UtilMethod() {

    }

    //获取Focus
    public void editTextFocusable(final EditText editText) {
        try {
            // Puts the cursor at the length of the trimmed text, which differs from the full
            // length when there are leading or trailing spaces.
            editText.setSelection(editText.getText().toString().trim().length());
            editText.setEnabled(true);
            editText.setClickable(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.findFocus();
            // Selects the whole text after the cursor placement above, so the visible result is a
            // full selection.
            editText.selectAll();
            //待延迟的触发
            editText.postDelayed(editText::requestFocus, 200);
            //显示键盘
            showKeyboard(editText);
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no signal that focus or keyboard setup
            // failed.
            Logger.e(e, e.getMessage());
        }
    }

    public void showKeyboard(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // Focus is requested first because the input method shows only for a view that has
                // focus.
                view.requestFocus();
                inputManager.showSoftInput(view, 0);
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    //隐藏软键盘
    public void hideKeyboard(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // Uses the window token of the given view, so any view attached to the target
                // window works, not only the focused one.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    //获取文本框文本，并去两边空格
    public String getTextViewText(TextView textView) {
        return textView.getText().toString().trim();
    }

    //获取IMEI
    public String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            // A null ID becomes an empty string, as does any exception, so callers always receive
            // a non-null value.
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            return "";
        }
    }

    // 0.0~1.0
    public void backgroundAlpha(Activity activity, float value) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the whole window; for example 0.5 draws it half transparent and 1.0
        // restores it.
        lp.alpha = value;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    //缩小Double字符串小数点位。
    public String parseDoubleTwo(double value) {
        // new BigDecimal(double) keeps the exact binary value of the double, so the half-up
        // rounding works on that value, not on the decimal literal written in source.
        return parseDoubleTwo(new BigDecimal(value));
    }

    public String parseDoubleTwo(BigDecimal value) {
        // Half-up to two places: 3.14159 gives "3.14" and 2.5 gives "2.50".
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    //格式化单位
    public String formatFileSize(long size) {
        String fileSizeString;
        // The pattern "#.00" always prints two decimals and drops a zero integer part, so 1536
        // bytes becomes 1.5 K, shown as "1.50K", and 0 bytes becomes ".00B".
        DecimalFormat df = new DecimalFormat("#.00");
        // Thresholds are 1024, 1024² and 1024³; anything from 1 GiB up, however large, is shown in
        // G, and negative sizes fall into the byte branch.
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

}
