/*
 * Shows the popup_pay layout as a full-width popup. Both payment buttons report to the single
 * click listener the caller passes in, which can tell them apart by view id.
 */
package com.zalrivo.xuenongwang.widget.popuowindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalrivo.xuenongwang.R;

/**
 * 选择支付方式的底部弹窗：微信（btn_pay_wx）或支付宝（btn_pay_al），点击交给调用方
 */
public class PayPopupWindow extends PopupWindow {

    public PayPopupWindow(Context context, View.OnClickListener listener) {
        // The last argument makes the popup focusable, so it takes touch and key input while it is
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_pay, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here a transparent one, together with setOutsideTouchable lets a
        // touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.btn_pay_wx).setOnClickListener(listener);
        getContentView().findViewById(R.id.btn_pay_al).setOnClickListener(listener);
    }
}
