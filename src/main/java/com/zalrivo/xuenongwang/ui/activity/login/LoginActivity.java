/*
 * Runs the login screen, which offers two paths: phone-number login through an SMS auth code, and
 * QQ or WeChat login through ShareSDK. On the phone path, onClick checks the number and the
 * agreement checkbox, sends the encrypted number, and opens SMSVerificationCodeActivity with
 * request code 1; onActivityResult then turns the next button back on. On the third-party path,
 * the ShareSDK listeners post Messages through UIHandler to handleMessage, which saves the
 * returned user id and calls login(). login() either finishes the screen or hides the third-party
 * row so the user goes on by phone. The next button, the canSendAuthCode flag and the shared
 * progressDialog must be reset together on every exit path, or the screen stays locked. A sticky
 * EventBus string "登录成功" also closes the screen.
 */
package com.zalrivo.xuenongwang.ui.activity.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.global.GlobalData;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.InitResult;
import com.zalrivo.xuenongwang.model.LoginParams;
import com.zalrivo.xuenongwang.model.LoginResult;
import com.zalrivo.xuenongwang.model.SendAuthCodeParams;
import com.zalrivo.xuenongwang.ui.base.BaseActivity;
import com.zalrivo.xuenongwang.util.AESEncryptor;
import com.zalrivo.xuenongwang.util.PhoneCheckUtils;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.util.UtilMethod;
import com.zalrivo.xuenongwang.webview.MyWebViewActivity;
import com.luck.picture.lib.permissions.RxPermissions;
import com.mob.tools.utils.UIHandler;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,Handler.Callback {
    private EditText mLoginPhoneEt;
    private Button mLoginNextBt;
    private CheckBox mLoginCb;
    /**
     * Kept equal to the checkbox state by onCheckedChanged. The agree-row toggle and the
     * next-button check both read it.
     */
    private boolean checked=false;
    private ProgressDialog progressDialog;
    /**
     * Allows only one send-auth-code request at a time. It is cleared before the request and set
     * back on a failed check, a request error, or a return from the verification screen.
     */
    private boolean canSendAuthCode=true;
    private LinearLayout ll_login_third;
    /**
     * Stays null until initApp succeeds, and no failure path sets it. The agreement link does
     * nothing until it is set.
     */
    private InitResult initResult;


    @Override
    protected void addViewLayout() {


    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
    @Override
    protected void initData() {
        // The subscriber is sticky, so a "登录成功" string posted before this screen opened is
        // delivered right after registration and finishes the screen at once. onDestroy balances
        // this call.
        EventBus.getDefault().register(this);
        initView();

        //输入框监听事件
        mLoginPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text is exactly 11 characters the keyboard is hidden. Any later edit
                // that leaves the length at 11 hides it again.
                if (UtilMethod.getInstance().getTextViewText(mLoginPhoneEt).length() == 11) {
                    UtilMethod.getInstance().hideKeyboard(mLoginPhoneEt);
                }
            }
        });

        // Calls initApp with null params and handles success only. Its result supplies the
        // protocol URL that the agreement link opens.
        HttpManager.init(LoginActivity.this)
                .initApp(null, new BaseObserver<InitResult>() {
                    @Override
                    protected void onHandleSuccess(InitResult initResult) {
                        LoginActivity.this.initResult=initResult;

                    }
                });
    }

    @Override
    protected void setData() {
        // The subscription only logs errors; the grant value in onNext is ignored. The IMEI lookup
        // below runs right away and does not wait for this request to finish.
        rxPermission();
        GlobalData.DeviceInfo.load();
        // This device id becomes the YoniClient serial and is also sent as deviceId in login().
        GlobalData.deviceId = UtilMethod.getInstance().getIMEI(LoginActivity.this);
        YoniClient.getInstance().setSn(GlobalData.deviceId);
        // One dialog is shared by the next-button flow and both third-party flows. Each of them
        // shows it and must dismiss it on every outcome.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(false);//返回键不能取消
        progressDialog.setCanceledOnTouchOutside(false);//点击屏幕外不能取消
    }


    /**
     * Asks for READ_PHONE_STATE, which the IMEI lookup in setData needs.
     */
    private void rxPermission(){
        //读取手机唯一标识符IMEI
        RxPermissions rxPermissions = new RxPermissions(LoginActivity.this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Looks up the views and sends their clicks to onClick; the checkbox reports to
     * onCheckedChanged.
     */
    private void initView() {
        //init 输入框
        mLoginPhoneEt = findViewById(R.id.et_login_phone);
        //init 复选框
        mLoginCb = findViewById(R.id.cb_login);
        //init 使用协议
        TextView useAgreement=findViewById(R.id.tv_login_useAgreement);
       useAgreement.setOnClickListener(this);
        //init 下一步按钮
        mLoginNextBt = findViewById(R.id.bt_login_next);
        mLoginNextBt.setOnClickListener(this);
        //init 微信登陆
        LinearLayout wechatLl = findViewById(R.id.ll_login_wechat);
        wechatLl.setOnClickListener(this);
        //init QQ登陆
        LinearLayout qqLl = findViewById(R.id.ll_login_qq);
        qqLl.setOnClickListener(this);
        mLoginCb.setOnCheckedChangeListener(this);



        LinearLayout agree=findViewById(R.id.ll_login_agree);
        agree.setOnClickListener(this);

        // 第三方登陆布局
        ll_login_third=findViewById(R.id.ll_login_third);

        // The change listener is attached before this call. So if the layout starts the box
        // unchecked, this call also sets checked to true through onCheckedChanged.
        mLoginCb.setChecked(true);
        mLoginNextBt.setClickable(true);

    }

    /**
     * Runs every tap on the screen. Unknown view ids reach the default branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_wechat: {
                wechatLogin();
                break;
            }
            case R.id.ll_login_qq: {
                qqLogin();
                break;
            }
            case R.id.ll_login_agree: {
                // Toggles through the checkbox instead of setting checked directly, so the change
                // listener keeps the field and the box in step.
                mLoginCb.setChecked(!checked);
                break;
            }
            case R.id.tv_login_useAgreement:{
                // 初始化接口未返回（或失败）时没有协议地址
                if (initResult == null) break;
                Intent intent =new Intent(LoginActivity.this,MyWebViewActivity.class);
                intent.putExtra("url",initResult.getProtocolUrl());
                intent.putExtra("title","使用协议");
                startActivity(intent);
                break;
            }
            case R.id.bt_login_next: {
                // The button is disabled and the dialog shown before any check runs. Each early
                // return below must restore the button, canSendAuthCode and the dialog together.
                initFocusable(false);//不可点击
                progressDialog.show();
                final String phone = UtilMethod.getInstance().getTextViewText(mLoginPhoneEt);
                // If the number fails the check, the button is turned back on, focus returns to
                // the field and a toast asks for a valid number. No request is sent.
                if (!PhoneCheckUtils.isPhoneLegal(phone)) {
                    initFocusable(true);
                    canSendAuthCode =true;
                    UtilMethod.getInstance().editTextFocusable(mLoginPhoneEt);
                    progressDialog.dismiss();
                    ToastUtils.getInstance().showToast("请输入正确正确手机号码");
                    return;
                }
                if (!checked) {
                    initFocusable(true);
                    canSendAuthCode =true;
                    progressDialog.dismiss();
                    ToastUtils.getInstance().showToast("请同意学农网《使用协议》");
                    return;
                }


               // The flag is cleared before the request so a second tap cannot send another code
               // while this one is pending.
               if (canSendAuthCode) {
                   canSendAuthCode =false;
                   SendAuthCodeParams params = new SendAuthCodeParams();
                   // Only the encrypted number goes to the server. The plain number is passed to
                   // the verification screen in the Intent.
                   params.setPhone(AESEncryptor.encrypt(phone));
                   HttpManager.init(LoginActivity.this)
                           .sendAuthCode(params, new BaseObserver<Object>(LoginActivity.this,false) {
                               @Override
                               protected void onHandleSuccess(Object data) {
                                   Intent intent = new Intent(LoginActivity.this, SMSVerificationCodeActivity.class);
                                   intent.putExtra("phone", phone);
                                   // Request code 1 is matched in onActivityResult. The button
                                   // stays disabled while the verification screen is open.
                                   startActivityForResult(intent, 1);
                                   initFocusable(false);//不可以点击
                                   progressDialog.dismiss();
                               }

                               @Override
                               protected void onHandleError(String message) {
                                   // After the base handling runs, the button and the flag are
                                   // restored so the user can try again.
                                   super.onHandleError(message);
                                   initFocusable(true);
                                   canSendAuthCode =true;
                                   progressDialog.dismiss();
                               }
                           });
               }


                break;
            }
            default:break;

        }
    }










    /**
     * 第三方登录消息类型
     */
    private static final int JUMP_WECHAT = 1;
    /**
     * What values of Message.what the ShareSDK listeners send to handleMessage. The values only
     * need to be different from one another.
     */
    private static final int JUMP_WECHAT_ERROR = 2;
    private static final int JUMP_WECHAT_CANCEL = 3;
    private static final int JUMP_QQ = 4;
    private static final int JUMP_QQ_ERROR = 5;
    private static final int JUMP_QQ_CANCEL = 6;


    /**
     * Shows the dialog and stops early if no QQ client is found. Otherwise it sets a listener,
     * clears any stored authorization so the user authorizes again, and calls showUser(null) to
     * start the flow.
     */
    private void qqLogin() {
        progressDialog.show();
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (!qq.isClientValid()) {
            progressDialog.dismiss();
            ToastUtils.getInstance().showToast("QQ未安装，请先安装QQ");

            return;
        }
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                try {
                    Message msg = new Message();
                    msg.what = JUMP_QQ;
                    // The platform user id is sent as msg.obj. handleMessage casts it to String.
                    // If reading it throws, the error is only logged and no Message is sent.
                    msg.obj = platform.getDb().getUserId();
                    UIHandler.sendMessage(msg, LoginActivity.this);
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.what = JUMP_QQ_ERROR;
                msg.obj = throwable;
                Logger.e(throwable, throwable.getMessage());
                UIHandler.sendMessage(msg, LoginActivity.this);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.what = JUMP_QQ_CANCEL;
                msg.obj = platform;
                UIHandler.sendMessage(msg, LoginActivity.this);
            }
        });
        // true不使用SSO授权，false使用SSO授权
        qq.removeAccount(true);
        qq.SSOSetting(true);
        qq.showUser(null);
    }

    private void wechatLogin() {
        progressDialog.show();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            progressDialog.dismiss();
            ToastUtils.getInstance().showToast("微信未安装,请先安装微信");

            return;
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                try {
                    // The WeChat success path closes the dialog here and again in handleMessage.
                    // The QQ success path closes it only in handleMessage.
                    progressDialog.dismiss();
                    Message msg = new Message();
                    msg.what = JUMP_WECHAT;
                    msg.obj = platform.getDb().getUserId();
                    UIHandler.sendMessage(msg, LoginActivity.this);
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.what = JUMP_WECHAT_ERROR;
                Logger.e(throwable, throwable.getMessage());
                msg.obj = throwable;
                UIHandler.sendMessage(msg, LoginActivity.this);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.what = JUMP_WECHAT_CANCEL;
                msg.obj = platform;
                UIHandler.sendMessage(msg, LoginActivity.this);
            }
        });
        // true不使用SSO授权，false使用SSO授权
        wechat.removeAccount(true);
        wechat.SSOSetting(true);
        wechat.showUser(null);
    }

    /**
     * 复选框
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The only place that writes checked.
        checked = isChecked;
    }

    /**
     * 接受消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(String message) {
        // Only the exact string "登录成功" finishes the screen. Any other string, or null, is ignored.
        if (message != null)
            if (message.equals("登录成功")) {
                finish();
            }
    }

    /**
     * 取消订阅
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initData, so events stop arriving after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case JUMP_QQ: {
                try {

                    progressDialog.dismiss();
                    String qqid = (String) msg.obj;
                    // login() reads both the QQ id and the WeChat uid back from SharedpfUtils. So
                    // an id saved by an earlier login with the other platform is sent along too.
                    SharedpfUtils.getInstance(LoginActivity.this).setQQId(qqid);
                   login();
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }

                break;
            }
            case JUMP_QQ_CANCEL:{
                progressDialog.dismiss();
                ToastUtils.getInstance().showToast("QQ登录已取消");
                break;
            }
            case JUMP_QQ_ERROR: {
                try {
                    progressDialog.dismiss();
                    ToastUtils.getInstance().showToast("QQ登录失败");
                    Throwable throwable = (Throwable) msg.obj;
                    if (throwable != null) {
                        Logger.e(throwable, throwable.getMessage());
                    }
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }

                break;
            }
            case JUMP_WECHAT: {
                try {
                    progressDialog.dismiss();
                    String wechatUid = (String) msg.obj;
                    SharedpfUtils.getInstance(LoginActivity.this).setWxUid(wechatUid);
                    //发送登录请求
                    login();
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
                break;
            }
            case JUMP_WECHAT_ERROR: {
                try {
                    progressDialog.dismiss();
                    ToastUtils.getInstance().showToast("微信登录失败");
                    Throwable throwable = (Throwable) msg.obj;
                    if (throwable != null) {
                        Logger.e(throwable, throwable.getMessage());
                    }
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
                break;
            }
            case JUMP_WECHAT_CANCEL:{
                progressDialog.dismiss();
                ToastUtils.getInstance().showToast("微信登录已取消");
                break;
            }
            default:{
                progressDialog.dismiss();
            }
        }
        // Returns false for every message. Under the Handler.Callback contract, this marks the
        // message as not fully handled here.
        return false;
    }

    /**
     * 第三方登陆
     *
     */
    private void login() {
        // Builds the request from the device info set in setData. OS type, app id and version
        // values are fixed literals sent as they are.
        LoginParams params = new LoginParams();
        params.setDeviceId(GlobalData.deviceId);
        params.setDeviceModel(GlobalData.deviceModel);
        params.setOsType(1);
        params.setOsVersion(GlobalData.osVersion);
        params.setAppId("18072301");
        params.setVerCode(String.valueOf(11));
        params.setVerName("1.1.0");

        params.setQqId(SharedpfUtils.getInstance(LoginActivity.this).getQQId());
        params.setWechatUid(SharedpfUtils.getInstance(LoginActivity.this).getWxUid());

        HttpManager.init(LoginActivity.this)
                .login(params, new BaseObserver<LoginResult>("login") {
                    @Override
                    protected void onHandleSuccess(LoginResult loginResult) {

                        // 0 means the account is not linked to a phone: the third-party row is
                        // hidden and focus goes to the phone field, so login continues by SMS. 1
                        // saves the user id and login state, gives YoniClient the stored id, and
                        // finishes. Other values do nothing.
                        switch (loginResult.getIsBindPhone()) {
                            case 0: {
                                UtilMethod.getInstance().editTextFocusable(mLoginPhoneEt);
                                ll_login_third.setVisibility(View.GONE);
                                break;
                            }
                            case 1: {
                                SharedpfUtils.getInstance(LoginActivity.this).setUserId(loginResult.getUserId());
                                SharedpfUtils.getInstance(LoginActivity.this).setLoginState(true);
                                YoniClient.getInstance().setUserId(String.valueOf(SharedpfUtils.getInstance(LoginActivity.this).getUserId()));
                                ToastUtils.getInstance().showToast("登录成功");
                                finish();
                                break;
                            }
                            default:
                        }
                    }
                });

    }

    /**
     * 返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press finishes the screen itself and returns true, so the superclass does not
        // handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and RESULT_CANCELED with request code 1 turn the button and the send flag
        // back on. The fall-through into the empty default branches has no effect. Any other
        // result code leaves the button disabled.
        switch (resultCode) {
            case RESULT_OK:
            case RESULT_CANCELED: {
                switch (requestCode) {
                    case 1: {
                        initFocusable(true);
                        canSendAuthCode = true;
                    }
                    default:
                }
            }
            default:
        }
    }

    /**
     * 按钮状态
     *
     * @param focusableOrNo true 可用/点击  false 不可用/不可点击
     */
    private void initFocusable(boolean focusableOrNo) {
        // All three properties are set together, so a disabled button takes neither taps nor
        // focus.
        mLoginNextBt.setClickable(focusableOrNo);
        mLoginNextBt.setEnabled(focusableOrNo);
        mLoginNextBt.setFocusable(focusableOrNo);
    }

}
