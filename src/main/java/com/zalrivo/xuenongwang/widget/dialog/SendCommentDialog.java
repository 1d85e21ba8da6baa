/*
 * Lets the user rate a course and write a comment, from the dialog_send_comment layout. Each click
 * on the send button reads the text and the rating and sends them with the course id through
 * HttpManager. Only the success callback shows the toast, posts the String 发布评论成功 on the default
 * EventBus and dismisses the dialog. Nothing in this class closes it when the request fails.
 */
package com.zalrivo.xuenongwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.util.UtilMethod;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表课程评论：评分和内容，发送成功后通知“发布评论成功”
 */
public class SendCommentDialog extends Dialog {

    public SendCommentDialog(Context context, String classId) {
        super(context);
        setContentView(R.layout.dialog_send_comment);
        EditText contentEt = findViewById(R.id.et_send_comment);
        RatingBar scoreRb = findViewById(R.id.rb_send_comment);
        findViewById(R.id.bt_send_comment).setOnClickListener(v -> {
            Map<String, Object> in = new HashMap<>();
            in.put("classId", classId);
            in.put("content", UtilMethod.getInstance().getTextViewText(contentEt));
            // getRating returns a float and the cast drops the fraction, so 3.5 stars is sent as a
            // score of 3.
            in.put("score", (int) scoreRb.getRating());
            HttpManager.init(context).sendClassDetailComment(in, new BaseObserver<Object>() {
                @Override
                protected void onHandleSuccess(Object o) {
                    ToastUtils.getInstance().showToast("评论成功");
                    // The event is a plain String, so a receiver has to compare it against exactly
                    // this text.
                    EventBus.getDefault().post("发布评论成功");
                    dismiss();
                }
            });
        });
    }
}
