/*
 * Shows a menu of five question-and-answer rows and sends each tap either to a web page or to the
 * upload screen, but only for a logged-in user. All five rows share this activity as their click
 * listener. onClick checks the stored login state first and then branches on the tapped view id.
 */
package com.zalrivo.xuenongwang.ui.activity.center;

import android.view.View;

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.ui.base.BaseTitleActivity;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;

/**
 * @desc :问答Activity
 */
public class QuestionAndAnswerActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    public int bindLayout() {
        return R.layout.activity_question_and_answer;
    }

    @Override
    protected void initData() {
        initView();
    }

    /**
     * Called from initData. Each row registered here needs a matching case in onClick; an
     * unmatched id falls to the default branch and the tap does nothing.
     */
    private void initView() {
        findViewById(R.id.rl_qaa1).setOnClickListener(this);
        findViewById(R.id.rl_qaa2).setOnClickListener(this);
        findViewById(R.id.rl_qaa3).setOnClickListener(this);
        findViewById(R.id.rl_qaa4).setOnClickListener(this);
        findViewById(R.id.rl_qaa5).setOnClickListener(this);
    }

    @Override
    public String setTitle() {
        return "问答";
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        // The login check comes before the switch. A logged-out user tapping any row gets the "not
        // logged in" toast and is sent to LoginActivity instead of the chosen page.
        if (!SharedpfUtils.getInstance(this).isLogin()) {
            ToastUtils.getInstance().showToast("您还未登录");
            gotoActivity(LoginActivity.class, false);
            return;
        }
        switch (v.getId()) {
            case R.id.rl_qaa1:
                //我有问题要问老师
                WebViewControl.load(this, "/pages/ask/trouble/index.html");
                break;
            case R.id.rl_qaa2:
                //哪位老师最专业
                WebViewControl.load(this, "/pages/teacher/askProfessor/index.html");
                break;
            case R.id.rl_qaa3:
                //上传资料
                gotoActivity(UploadDataActivity.class, false);
                break;
            case R.id.rl_qaa4:
                //我有学农技术问
                WebViewControl.load(this, "/pages/ask/add/index.html");
                break;
            case R.id.rl_qaa5:
                //我的问答
                WebViewControl.load(this, "/pages/ask/index/index.html");
                break;
            default:
                break;
        }
    }
}
