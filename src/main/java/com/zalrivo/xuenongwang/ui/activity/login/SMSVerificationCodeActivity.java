/*
 * Drives a phone-login screen where the user types a four-character SMS code into four single-box
 * EditTexts and then submits it with the phone number passed in the launching Intent. initData
 * must run initView first, because initView assigns every view field that the rest of the code
 * reads and it also starts the 60-second resend countdown. Key, text and touch listeners on the
 * four boxes share focus moves and the Next button's background, so one edit can set off several
 * of them. Next sends a login request and stores the result in SharedpfUtils before finishing. The
 * resend link asks for a new code and restarts the countdown.
 */
package com.zalrivo.xuenongwang.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.global.GlobalData;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.LoginParams;
import com.zalrivo.xuenongwang.model.LoginResult;
import com.zalrivo.xuenongwang.model.SendAuthCodeParams;
import com.zalrivo.xuenongwang.ui.base.BaseActivity;
import com.zalrivo.xuenongwang.util.AESEncryptor;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.util.UtilMethod;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/*
 * 验证码界面
 */
public class SMSVerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBindPhoneContentTv;
    /**
     * Resend link: disabled while the countdown runs and enabled again by the timer's onFinish or
     * by a failed resend request.
     */
    private TextView mBindPhoneAgainTv;
    /**
     * The four code boxes, in reading order; onClick joins their texts in this order to build the
     * code.
     */
    private EditText mBindPhone1Et;
    private EditText mBindPhone2Et;
    private EditText mBindPhone3Et;
    private EditText mBindPhone4Et;
    private Button mBindPhoneNextBt;

    /**
     * Counts down 60 000 ms in 1 000 ms steps; its callbacks only run after start(), so they can
     * safely use view fields that are still null when this field is built.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45 300 ms remaining shows "45秒".
            mBindPhoneAgainTv.setText((millisUntilFinished / 1000) + "秒");
            mBindPhoneAgainTv.setTextColor(Color.parseColor("#666666"));
        }

        // Re-enables the link and restores its green colour, undoing the grey colour that each
        // tick sets.
        public void onFinish() {

            mBindPhoneAgainTv.setEnabled(true);
            mBindPhoneAgainTv.setText("发送");
            mBindPhoneAgainTv.setTextColor(ContextCompat.getColor(SMSVerificationCodeActivity.this, R.color.xnw_green));
        }
    };
    /**
     * Holds the raw phone number from the Intent extra "phone"; it is sent as the login user name
     * and, encrypted, in resend requests.
     */
    private String phone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void initData() {
        initView();
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        try {
            // Masks the middle four of eleven digits, so "12345678901" becomes "123****8901"; a
            // string without such a run is shown unchanged. If the extra is missing, phone is null
            // and the NullPointerException is caught below.
            String str = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            mBindPhoneContentTv.setText("验证码已发送" + str + "手机中");
        } catch (Exception e) {
            // On failure the hint text is left as the layout set it; the phone field stays null.
            Logger.e(e, e.getMessage());
        }
        initEt();
    }

    /**
     * Wires focus movement between the four boxes: Enter moves forward, Delete clears and moves
     * back, and each text change moves focus again based on which boxes are filled.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initEt() {
        //输入验证码
        UtilMethod.getInstance().editTextFocusable(mBindPhone1Et);
        // Returning true consumes the key, so the EditText's own handling of Enter or Delete does
        // not also run.
        mBindPhone1Et.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                UtilMethod.getInstance().editTextFocusable(mBindPhone2Et);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Clearing the box also fires its TextWatcher below, which sets the inactive
                // button background and moves focus to the same box this listener picks.
                mBindPhone1Et.setText("");
                UtilMethod.getInstance().editTextFocusable(mBindPhone1Et);
                return true;
            }
            return false;
        });
        mBindPhone2Et.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                UtilMethod.getInstance().editTextFocusable(mBindPhone3Et);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                mBindPhone2Et.setText("");
                UtilMethod.getInstance().editTextFocusable(mBindPhone1Et);
                return true;
            }
            return false;
        });
        mBindPhone3Et.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                UtilMethod.getInstance().editTextFocusable(mBindPhone4Et);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                mBindPhone3Et.setText("");
                UtilMethod.getInstance().editTextFocusable(mBindPhone2Et);
                return true;
            }
            return false;
        });
        mBindPhone4Et.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Enter in the last box has no next box, so it only hides the keyboard.
                UtilMethod.getInstance().hideKeyboard(mBindPhone4Et);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                mBindPhone4Et.setText("");
                UtilMethod.getInstance().editTextFocusable(mBindPhone3Et);
                return true;
            }
            return false;
        });
        // The four watchers follow one rule: if this box is now empty, focus the previous box (box
        // 1 keeps focus) and show the inactive background; if all four are filled, show the active
        // background; otherwise show the inactive background and focus the next box.
        mBindPhone1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (UtilMethod.getInstance().getTextViewText(mBindPhone1Et).isEmpty()) {
                    UtilMethod.getInstance().editTextFocusable(mBindPhone1Et);
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bt_bindphone_next);
                } else if (!UtilMethod.getInstance().getTextViewText(mBindPhone1Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone2Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone3Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone4Et).isEmpty()) {
                    // Background shown only when all four boxes hold text; onClick checks the
                    // boxes again itself, so this background is only a visual cue.
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bg_course_detail_comment_pay);
                } else {
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bt_bindphone_next);
                    // Typing into box 1 while any box is still empty sends focus to box 2.
                    UtilMethod.getInstance().editTextFocusable(mBindPhone2Et);
                }
            }
        });
        mBindPhone2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (UtilMethod.getInstance().getTextViewText(mBindPhone2Et).isEmpty()) {
                    UtilMethod.getInstance().editTextFocusable(mBindPhone1Et);
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bt_bindphone_next);
                } else if (!UtilMethod.getInstance().getTextViewText(mBindPhone1Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone2Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone3Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone4Et).isEmpty()) {
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bg_course_detail_comment_pay);
                } else {
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bt_bindphone_next);
                    UtilMethod.getInstance().editTextFocusable(mBindPhone3Et);
                }
            }
        });
        mBindPhone3Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (UtilMethod.getInstance().getTextViewText(mBindPhone3Et).isEmpty()) {
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bt_bindphone_next);
                    UtilMethod.getInstance().editTextFocusable(mBindPhone2Et);
                } else if (!UtilMethod.getInstance().getTextViewText(mBindPhone1Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone2Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone3Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone4Et).isEmpty()) {
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bg_course_detail_comment_pay);
                } else {
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bt_bindphone_next);
                    UtilMethod.getInstance().editTextFocusable(mBindPhone4Et);
                }
            }
        });
        mBindPhone4Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (UtilMethod.getInstance().getTextViewText(mBindPhone4Et).isEmpty()) {
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bt_bindphone_next);
                    UtilMethod.getInstance().editTextFocusable(mBindPhone3Et);
                } else if (!UtilMethod.getInstance().getTextViewText(mBindPhone1Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone2Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone3Et).isEmpty() && !UtilMethod.getInstance().getTextViewText(mBindPhone4Et).isEmpty()) {
                    // The last box also hides the keyboard once the code is complete.
                    UtilMethod.getInstance().hideKeyboard(mBindPhone4Et);
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bg_course_detail_comment_pay);
                } else {
                    mBindPhoneNextBt.setBackgroundResource(R.drawable.bt_bindphone_next);
                    // Unlike the other boxes, the last box has no next box, so with a gap
                    // elsewhere it sends focus back to box 3.
                    UtilMethod.getInstance().editTextFocusable(mBindPhone3Et);
                }
            }
        });
        // Each touch listener returns false so the EditText still handles the touch normally, for
        // example placing the cursor.
        mBindPhone1Et.setOnTouchListener((v, event) -> {
            UtilMethod.getInstance().editTextFocusable(mBindPhone1Et);
            return false;
        });
        mBindPhone2Et.setOnTouchListener((v, event) -> {
            UtilMethod.getInstance().editTextFocusable(mBindPhone2Et);
            return false;
        });
        mBindPhone3Et.setOnTouchListener((v, event) -> {
            UtilMethod.getInstance().editTextFocusable(mBindPhone3Et);
            return false;
        });
        mBindPhone4Et.setOnTouchListener((v, event) -> {
            UtilMethod.getInstance().editTextFocusable(mBindPhone4Et);
            return false;
        });
    }

    /**
     * Looks up every view and attaches the click listeners. The resend link is disabled and the
     * countdown started here, so each screen opening begins with a 60-second wait.
     */
    private void initView() {
        //提示文字
        mBindPhoneContentTv = findViewById(R.id.tv_bindPhone_content);
        //再次发送
        mBindPhoneAgainTv = findViewById(R.id.tv_bindPhone_again);
        mBindPhoneAgainTv.setOnClickListener(this);
        //输入验证码
        mBindPhone1Et = findViewById(R.id.et_bindPhone1);
        mBindPhone2Et = findViewById(R.id.et_bindPhone2);
        mBindPhone3Et = findViewById(R.id.et_bindPhone3);
        mBindPhone4Et = findViewById(R.id.et_bindPhone4);
        //下一步
        mBindPhoneNextBt = findViewById(R.id.bt_bindPhone_next);
        mBindPhoneNextBt.setOnClickListener(this);
        mBindPhoneAgainTv.setEnabled(false);
        timer.start();
        // The on-screen back view reports RESULT_OK to the caller whether or not login happened,
        // the same as the hardware Back key.
        findViewById(R.id.ll_sms_back).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void addViewLayout() {

    }

    @Override
    public void onClick(View v) {
        // Handles both the Next button and the resend link, which register this activity as their
        // listener in initView.
        switch (v.getId()) {
            case R.id.bt_bindPhone_next:  //下一步
                String digit1 = UtilMethod.getInstance().getTextViewText(mBindPhone1Et);
                String digit2 = UtilMethod.getInstance().getTextViewText(mBindPhone2Et);
                String digit3 = UtilMethod.getInstance().getTextViewText(mBindPhone3Et);
                String digit4 = UtilMethod.getInstance().getTextViewText(mBindPhone4Et);
                // Any empty box stops submission with a toast, and no request is sent.
                if (digit1.isEmpty() || digit2.isEmpty() || digit3.isEmpty() || digit4.isEmpty())
                    ToastUtils.getInstance().showToast("请输入验证码");
                else {
                    // Boxes holding "1", "2", "3" and "4" give the code "1234".
                    String code = digit1 + digit2 + digit3 + digit4;
                    LoginParams params = new LoginParams();
                    params.setUserName(phone);
                    params.setAppId("APP_ID_PLACEHOLDER");
                    // WeChat and QQ ids are read from stored preferences and sent with the login.
                    params.setWechatUid(SharedpfUtils.getInstance(this).getWxUid());
                    params.setQqId(SharedpfUtils.getInstance(this).getQQId());
                    params.setDeviceId(GlobalData.deviceId);
                    params.setDeviceModel(GlobalData.deviceModel);
                    params.setAuthCode(code);
                    params.setVerCode(String.valueOf(11));
                    params.setVerName("1.1.0");
                    params.setOsType(1);
                    params.setOsVersion(GlobalData.osVersion);
                    // Sends the login request; the activity closes only through the success path
                    // below.
                    HttpManager.init(this).login(params, new BaseObserver<LoginResult>() {

                        @Override
                        protected void onHandleSuccess(LoginResult data) {
                            // A null result leaves the screen open and stores nothing.
                            if (data != null) {
                                SharedpfUtils.getInstance(SMSVerificationCodeActivity.this).setLoginState(true);
                                SharedpfUtils.getInstance(SMSVerificationCodeActivity.this).setUserId(data.getUserId());
                                SharedpfUtils.getInstance(SMSVerificationCodeActivity.this).setUserName(phone);
                                SharedpfUtils.getInstance(SMSVerificationCodeActivity.this).setIsVip(data.getIsVip());
                                // Reads the user id back from SharedpfUtils after storing it, so
                                // the client receives the stored value.
                                YoniClient.getInstance().setUserId(String.valueOf(SharedpfUtils.getInstance(SMSVerificationCodeActivity.this).getUserId()));
                                // Broadcasts the string "登录成功" on the default EventBus;
                                // subscribers that take a String receive it.
                                EventBus.getDefault().post("登录成功");
                                ToastUtils.getInstance().showToast("登录成功");
                                finish();
                            }
                        }
                    });
                }
                break;

            case R.id.tv_bindPhone_again: //重发
                // Disabling the link before the request prevents a second tap from sending another
                // request while one is pending.
                mBindPhoneAgainTv.setEnabled(false);
                // Each cleared box fires its TextWatcher, which moves focus; the explicit focus
                // call afterwards leaves focus on box 1.
                mBindPhone1Et.setText("");
                mBindPhone2Et.setText("");
                mBindPhone3Et.setText("");
                mBindPhone4Et.setText("");
                UtilMethod.getInstance().editTextFocusable(mBindPhone1Et);
                SendAuthCodeParams params = new SendAuthCodeParams();
                // The resend request carries the phone number encrypted with AESEncryptor, while
                // login sends it in plain form.
                params.setPhone(AESEncryptor.encrypt(phone));
                HttpManager.init(this).sendAuthCode(params, new BaseObserver<Object>() {

                    @Override
                    protected void onHandleSuccess(Object data) {
                        // The countdown restarts only after a successful send; if the request
                        // fails the resend link is enabled again at once.
                        timer.start();
                        ToastUtils.getInstance().showToast("发送成功");
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        super.onHandleError(msg);
                        // Runs after the base observer's error handling, so the user can tap
                        // resend again at once without waiting for a countdown.
                        mBindPhoneAgainTv.setEnabled(true);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not update views of a destroyed activity.
        timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down Back event is consumed; it returns RESULT_OK and closes the screen,
        // and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
