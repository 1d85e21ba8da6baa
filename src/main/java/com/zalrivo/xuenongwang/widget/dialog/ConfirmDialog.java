/*
 * Shows the confirmation dialog from the dialog_confirm layout. The constructor binds its four
 * text views and wires both buttons, and the setters return the dialog so the title, content and
 * button labels can be chained before show(). Either button dismisses the dialog, then calls the
 * listener with 0 for cancel or 1 for confirm.
 */
package com.zalrivo.xuenongwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrivo.xuenongwang.R;

/**
 * 确认对话框：标题、可选的内容、取消和确定两个按钮；点按钮关闭对话框并回调 which（0 取消，1 确定）
 */
public class ConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onClick(int which);
    }

    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final TextView mCancelTv;
    private final TextView mSureTv;

    public ConfirmDialog(Context context, OnConfirmListener listener) {
        super(context);
        // The layout has to be set before the findViewById calls below, which only find views
        // inside it.
        setContentView(R.layout.dialog_confirm);
        mTitleTv = findViewById(R.id.tv_title_confirm);
        mContentTv = findViewById(R.id.tv_content_confirm);
        mCancelTv = findViewById(R.id.tv_cancel_confirm);
        mSureTv = findViewById(R.id.tv_sure_confirm);
        // The dialog is dismissed before the listener runs, so it closes even if the listener
        // throws.
        mCancelTv.setOnClickListener(v -> {
            dismiss();
            listener.onClick(0);
        });
        mSureTv.setOnClickListener(v -> {
            dismiss();
            listener.onClick(1);
        });
    }

    public ConfirmDialog setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public ConfirmDialog setContent(String content) {
        mContentTv.setText(content);
        // Setting content also makes its view visible, and nothing in this class hides it again.
        mContentTv.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setCancelBtnText(String text) {
        mCancelTv.setText(text);
        return this;
    }

    public ConfirmDialog setSureBtnText(String text) {
        mSureTv.setText(text);
        return this;
    }

    /**
     * Takes a View visibility constant; passing View.GONE removes the cancel button and leaves
     * confirm as the only button.
     */
    public ConfirmDialog cancelVisibility(int visibility) {
        mCancelTv.setVisibility(visibility);
        return this;
    }
}
