/*
 * Shows a centred, non-cancellable consent dialog whose text carries two tappable links, each
 * opening a web page in BaseWebActivity. A two-stage flow is kept in isDisagree: the first tap on
 * the decline button swaps in a warning text and relabels both buttons, after which decline exits
 * the process and agree restores the original text and labels. Only an agree tap in the first
 * stage stores the isAgreement preference and dismisses. Window sizing runs in onStart, after
 * onCreate has inflated the layout and built the text.
 */
package com.zalrivo.xuenongwang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.util.PrefUtils;
import com.zalrivo.xuenongwang.util.ViewUtils;

public class IndexAgreementDialog extends Dialog {

    private Activity context;
    private TextView doNotAgree,agree,content;

    /**
     * False while the agreement text is shown; true after the first decline tap, when the warning
     * text is shown and the two buttons carry the close-app and see-again labels.
     */
    private boolean isDisagree;

    public IndexAgreementDialog(Activity context) {
        super(context);
        this.context = context;
        isDisagree = false;
    }

    /**
     * Called from onStart, so it is reapplied each time the dialog becomes visible. The
     * full-screen width passed to setLayout is then overridden by lp.width, which fixes the width
     * at 325 dp converted to pixels by ViewUtils.dip2px.
     */
    private void setWindow() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, getWindow().getAttributes().height);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewUtils.dip2px(context, 325);
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        // A zero dim amount leaves the screen behind the dialog undimmed, and the transparent
        // drawable removes the default window background so only the inflated layout is drawn.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // 不可通过返回键或点击外部关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_index_agreement);
        doNotAgree = findViewById(R.id.tv_do_not_agree);
        agree = findViewById(R.id.tv_agree);
        content = findViewById(R.id.tv_content);
        // setContent writes into content, so that view must be found before this call.
        setContent();
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the first stage agreeing is final: the flag is saved and the dialog closes.
                // In the warning stage the tap instead returns to the first stage, rebuilding the
                // spanned text because the warning replaced it.
                if(!isDisagree) {
                    PrefUtils.putBoolean(context, "isAgreement", true);
                    dismiss();
                }else {
                    isDisagree = false;
                    setContent();
                    doNotAgree.setText(context.getResources().getString(R.string.do_not_agree));
                    agree.setText(context.getResources().getString(R.string.agree_and_continue));
                }
            }
        });
        doNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first decline only switches to the warning stage; a second decline, while
                // isDisagree is true, ends the whole process with System.exit(0).
                if(!isDisagree) {
                    content.setText(context.getResources().getString(R.string.do_no_agree_tips));
                    doNotAgree.setText(context.getResources().getString(R.string.close_app));
                    agree.setText(context.getResources().getString(R.string.see_again));
                    isDisagree = true;
                }else {
                    System.exit(0);
                }
            }
        });

    }

    /**
     * Rebuilds the agreement text from the string resource and attaches link and colour spans; it
     * uses content, so it must run after onCreate. Each call builds a new builder with fresh
     * spans, so calling it again replaces the previous text instead of stacking spans.
     */
    public void setContent() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String str = context.getResources().getString(R.string.index_dialog_agreement);
        spannableString.append(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }
        };
        spannableString.setSpan(clickableSpan, 44, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#47BDC7"));
        spannableString.setSpan(colorSpan2, 44, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);




        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                context.startActivity(new Intent(
                        context,
                        BaseWebActivity.class)
                        .putExtra("url", "https://app.agri-learn.example/#/login/agreement"));
            }
        };
        // The range is found by searching the resource text, so it follows the phrase if the
        // wording moves; if the phrase is absent, indexOf gives -1 and the span lands on offsets 0
        // to 6.
        int i = str.indexOf("的《注册协议》");
        // Offsets +1 to +7 skip the leading 的 and cover the six characters 《注册协议》.
        spannableString.setSpan(clickableSpan1, i+1, i+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same range as the link, so the tappable text is also tinted.
        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#47BDC7"));
        spannableString.setSpan(colorSpan3, i+1, i+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                context.startActivity(new Intent(
                        context,
                        BaseWebActivity.class)
                        .putExtra("url", "https://app.agri-learn.example/#/login/privacy"));
            }
        };
        // If this phrase is absent, i1 is -1 and the start of -2 makes setSpan throw
        // IndexOutOfBoundsException.
        int i1= str.indexOf("隐私协议》。");
        // The range starts one character before the match to take in the opening 《, and the +5 end
        // stops after the closing 》.
        spannableString.setSpan(clickableSpan2, i1-1, i1+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(Color.parseColor("#47BDC7"));
        spannableString.setSpan(colorSpan4, i1-1, i1+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes touches on the text to the ClickableSpan handlers; without it
        // the coloured links show but do not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);
    }
}
