/*
 * Shows short messages through one shared, lazily created Toast whose custom layout holds a single
 * TextView. getInstance builds the object once from the application context. Every showToast
 * overload funnels into show, which rewrites the text and duration of that same Toast and shows it
 * again.
 */
package com.zalrivo.xuenongwang.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.global.MyApplication;

@SuppressLint({"StaticFieldLeak","InflateParams"})
public class ToastUtils {
    // Created on the first getInstance call and kept for the life of the process.
    private static ToastUtils instance;

    private Context mContext;
    private Toast mToast;
    private TextView tv;

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils(MyApplication.getContext());
                }
            }
        }
        return instance;
    }

    private ToastUtils(Context context) {
        // Reduced to the application context so the static instance holds no activity.
        mContext = context.getApplicationContext();
        createToast();
    }

    private void createToast() {
        mToast = new Toast(mContext);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.view_toast, null);
        tv = layout.findViewById(R.id.tv_content_toast);
        mToast.setView(layout);
    }

    // Because the Toast is reused, a new message replaces the text of one still on screen instead
    // of queuing a second toast.
    private void show(String msg, int length) {
        tv.setText(msg);
        mToast.setDuration(length);
        mToast.show();
    }

    public void showToast(String msg, int length) {
        show(msg, length);
    }

    public void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId) {
        show(mContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
