/*
 * Bottom-anchored input dialog that sends a text message to a group chat through V2TIMManager. On
 * creation it focuses the input field and raises the soft keyboard after a short delay. Tapping
 * send posts non-empty text to the group given by chatId; on success it clears the field, wraps
 * the sent message's avatar URL, nickname and text in a ChatUser, hands that to the SendMessage
 * listener and dismisses. Dismissing also hides the keyboard.
 */
package com.zalrivo.xuenongwang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.entity.ChatUser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

public class LiveInputDialog extends Dialog {

    private EditText mInput;
    private InputMethodManager mInputMethodManager;// 软键盘管理类
    private Activity context;
    private TextView sendText;

    /**
     * Receives each successfully sent message as a ChatUser built from the returned message.
     */
    public interface SendMessage {
        void sendmessage(ChatUser chatUser);
    }

    public void setSendMessage(SendMessage sendMessage) {
        this.sendMessage = sendMessage;
    }

    private SendMessage sendMessage;
    private String chatId;

    /**
     * Sets the target group but leaves the listener to setSendMessage.
     */
    public LiveInputDialog(Activity context, String chatId) {
        super(context, R.style.customDialog);
        this.chatId = chatId;
        mInputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        this.context = context;
    }

    /**
     * This constructor keeps the listener but ignores its four strings, none of which is a group,
     * so chatId stays unset.
     */
    public LiveInputDialog(Activity context, SendMessage sendMessage, String wx, String wxurl, String alipaynum, String alipayqr) {
        super(context, R.style.customDialog);
        this.sendMessage = sendMessage;
        mInputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        this.context = context;
    }

    /**
     * Runs from onStart. The window spans the full width at the bottom with content height;
     * ADJUST_NOTHING keeps the window from being resized when the keyboard appears, and
     * STATE_VISIBLE asks for the keyboard when the dialog shows.
     */
    private void setWindow() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, getWindow().getAttributes().height);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_input_dialog);
        mInput = findViewById(R.id.edit);
        sendText = findViewById(R.id.send_text);

        // The keyboard can attach only to a focused view in a shown window, so the request is
        // posted to run 200 ms after onCreate instead of inline.
        mInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInput.requestFocus();
                mInputMethodManager.showSoftInput(mInput, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input sends nothing, but whitespace-only text is not empty to
                // TextUtils.isEmpty and is sent. The text is read again for the call and goes to
                // chatId with normal priority.
                if(!TextUtils.isEmpty(mInput.getText().toString())) {
                    V2TIMManager.getInstance().sendGroupTextMessage(mInput.getText().toString(), chatId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage msg) {
                            // The field is cleared only once the send reports success, and the
                            // ChatUser fields come from the returned message rather than from the
                            // local input.
                            mInput.setText("");
                            Log.e("zwb",msg.getTextElem().getText());
                            ChatUser chatUser = new ChatUser();
                            chatUser.setHead(msg.getFaceUrl());
                            chatUser.setName(msg.getNickName());
                            chatUser.setText(msg.getTextElem().getText());
                            // sendMessage must be set, through setSendMessage or the listener
                            // constructor, before any send succeeds, or this call throws a
                            // NullPointerException.
                            sendMessage.sendmessage(chatUser);
                            dismiss();
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }
            }
        });

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the input's window token before the dialog window itself
        // goes away.
        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(),
                    0); // 隐藏软键盘
        }
        super.dismiss();
    }



}
