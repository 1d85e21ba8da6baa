/*
 * Hosts the main screen: a bottom RadioGroup whose tab buttons switch between a home fragment and
 * a mine fragment in one container, while a separate button opens the question-and-answer screen.
 * initData wires the listener and collects the tab buttons, and setData must run after it, because
 * it checks the first button, adds the fragments, starts an update check and registers a
 * push-message receiver. When the launch intent carries a JPush extra, that extra's JSON is parsed
 * and its userType picks a web page to open. Back must be pressed twice within two seconds to
 * finish, and the receiver registered in setData is unregistered in onDestroy.
 */
package com.zalrivo.xuenongwang.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.CheckUpdateParams;
import com.zalrivo.xuenongwang.model.CheckUpdateResult;
import com.zalrivo.xuenongwang.model.JPushInfo;
import com.zalrivo.xuenongwang.receiver.LocalBroadcastManager;
import com.zalrivo.xuenongwang.ui.activity.center.QuestionAndAnswerActivity;
import com.zalrivo.xuenongwang.ui.base.BaseActivity;
import com.zalrivo.xuenongwang.ui.fragment.HomeFragment;
import com.zalrivo.xuenongwang.ui.fragment.MineFragment;
import com.zalrivo.xuenongwang.util.JiGuangUtil;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.widget.dialog.ConfirmDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private FragmentManager mFragmentManager;
    /**
     * Tab fragments in button order: index 0 is HomeFragment and index 1 is MineFragment, matching
     * mRadioButtons by position.
     */
    private ArrayList<Fragment> mFragments;//碎片
    /**
     * Holds every RadioGroup child except the one at position 1, so its indexes line up with
     * mFragments.
     */
    private ArrayList<RadioButton> mRadioButtons;//底部按钮
    /**
     * Index into mFragments of the fragment currently shown; it starts at 0, so a change request
     * for tab 0 before any switch does nothing.
     */
    private int curIndex;
    /**
     * Index chosen by the last onCheckedChanged; if the checked id matches no tab button, it keeps
     * its previous value.
     */
    private int tarIndex;
    /**
     * Static, so the back-press window is shared by all instances; it is true for two seconds
     * after the first back press.
     */
    private static boolean isExit = false;

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Action of the local broadcasts that MessageReceiver turns into a toast; KEY_MESSAGE and
     * KEY_EXTRAS name the string extras it reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.zalrivo.xuenongwang.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Set true in onResume and false in onPause, so other code can tell whether this screen is in
     * the foreground.
     */
    public static boolean isForeground = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        RadioGroup radioGroup = findViewById(R.id.rg_main);
        radioGroup.setOnCheckedChangeListener(this);

        // Opening the question screen goes through gotoActivity with false; it does not touch
        // mFragments or curIndex.
        findViewById(R.id.rb_main_add).setOnClickListener(v -> gotoActivity(QuestionAndAnswerActivity.class, false));

        mFragments = new ArrayList<>();
        mRadioButtons = new ArrayList<>();
        mFragmentManager = getSupportFragmentManager();

        //添加按钮到集合中
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // Child 1 is skipped so the remaining two buttons map to indexes 0 and 1 of
            // mFragments.
            if (i != 1) {
                mRadioButtons.add((RadioButton) radioGroup.getChildAt(i));
            }
        }

    }

    @Override
    protected void setData() {
        //设置首页
        mRadioButtons.get(0).setChecked(true);
        //添加碎片
        mFragments.add(new HomeFragment());
        mFragments.add(new MineFragment());
        //开启事务
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Tabs that the fragment manager restored after a recreation are dropped for the new ones.
        for (Fragment fragment : mFragmentManager.getFragments()) {
            // Only the two tab fragment types are removed; any other fragments the manager holds
            // stay in place.
            if (fragment instanceof HomeFragment || fragment instanceof MineFragment) {
                ft.remove(fragment);
            }
        }
        // Only the home fragment is added now; MineFragment is added on its first selection in
        // changeFragment.
        ft.add(R.id.placeholder_main, mFragments.get(0));
        ft.commit();
        // Checking button 0 above may fire onCheckedChanged with tarIndex 0, which equals
        // curIndex's default of 0, so changeFragment does nothing before the fragments exist;
        // setting 0 here records the home fragment as shown.
        curIndex = 0;

        //检查更新
        checkUpdate();

        //注册消息接收广播
        registerMessageReceiver();
        //处理极光推送消息
        if (getIntent() != null) {
            // Extras may be absent when the activity is started without a push; then no web page
            // is opened.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                try {
                    String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

                    if (extra != null) {
                        Logger.w(extra);
                        // Parsing or any other failure in this block is caught below and only
                        // logged, so a malformed extra does not stop setup.
                        JPushInfo info = JSON.parseObject(extra, new TypeReference<JPushInfo>() {
                        });
                        if (info != null) {
                            String userType = info.getUserType();
                            if (userType != null) {
                                // userType "1" opens the my-question page and "2" the my-answer
                                // page, any other value is only logged; for example a parsed
                                // userType of "2" loads /pages/ask/myAnswer/index.html.
                                switch (userType) {
                                    case "1":
                                        WebViewControl.load(MainActivity.this,
                                                "/pages/ask/myQuestion/index.html");
                                        break;
                                    case "2":
                                        WebViewControl.load(MainActivity.this,
                                                "/pages/ask/myAnswer/index.html");
                                        break;
                                    default:
                                        Logger.w("userType=" + userType);
                                        break;
                                }
                            } else {
                                Logger.w("userType=null");
                            }
                        } else {
                            Logger.w("info=null");
                        }
                    } else {
                        Logger.w("EXTRA_EXTRA=null");
                    }
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
            }
        }
    }

    @Override
    protected void addViewLayout() {

    }

    /**
     * 检查更新版本
     */
    private void checkUpdate() {
        // Sends a fixed app id and the version code as the text "11"; the result's needUpdate,
        // url, desc and force then decide the prompt.
        CheckUpdateParams updateParams = new CheckUpdateParams();
        updateParams.setAppId("18072301");
        updateParams.setAppVerCode(String.valueOf(11));
        HttpManager.init(MainActivity.this).checkUpdate(updateParams, new BaseObserver<CheckUpdateResult>() {
            @Override
            protected void onHandleSuccess(CheckUpdateResult result) {
                if (result != null) {
                    // An update is offered only when needUpdate is 1 and the url is non-empty; any
                    // other needUpdate shows nothing, and an empty url shows a toast instead.
                    if (result.getNeedUpdate() == 1) {
                        if (!StringUtils.isEmpty(result.getUrl())) {
                            showUpdateTip(result.getUrl(), result.getDesc(), result.getForce());
                        } else {
                            ToastUtils.getInstance().showToast("更新地址为空");
                        }
                    }
                } else {
                    ToastUtils.getInstance().showToast("检查更新失败");
                }
            }
        });
    }

    /**
     * 检查更新是否更新，跳转到浏览器
     *
     * @param force 0:选择，1:强制
     */
    private void showUpdateTip(String url, String desc, Integer force) {
        // The ACTION_VIEW intent for the url is built once and started from whichever dialog
        // button proceeds.
        Intent intent = new Intent();
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        switch (force) {
            // Optional update: only the callback value 1 launches the url, and the dialog is made
            // non-cancelable so one of its buttons has to be used.
            case 0:
                ConfirmDialog confirmDialog = new ConfirmDialog(MainActivity.this, (which) -> {
                    if (which == 1) {
                        startActivity(intent);
                    }
                }).setCancelBtnText("取消").setSureBtnText("确认").setTitle("检测到新版本是否更新？");
                if (!StringUtils.isEmpty(desc)) {
                    confirmDialog.setContent(desc);
                }
                confirmDialog.setCancelable(false);
                confirmDialog.show();
                break;
            // Forced update: the cancel button is hidden and every callback launches the url, so
            // the only way on is the download page.
            case 1:
                ConfirmDialog forceDialog = new ConfirmDialog(MainActivity.this, (which) -> {
                    startActivity(intent);
                }).setSureBtnText("确认").setTitle("检测到新版本请更新");
                if (!StringUtils.isEmpty(desc)) {
                    forceDialog.setContent(desc);
                }
                forceDialog.cancelVisibility(View.GONE).setCancelable(false);
                forceDialog.show();
                break;
            // Any other force value shows no dialog.
            default:
                break;
        }
    }

    /**
     * 退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled; the first press sets isExit and a second
        // press within 2000 ms finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isExit) {
                isExit = true;
                ToastUtils.getInstance().showToast("再按一次退出程序");
                //两秒后取消退出
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the main thread, and only clears the
                        // flag.
                        isExit = false;
                    }
                }, 2000);
            } else {
                finish();
            }
            // Returning true consumes the back press, so the default back handling does not run
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //切换Fragment
        for (int i = 0; i < mRadioButtons.size(); i++) {
            // The index of the matching button in mRadioButtons becomes the target fragment index.
            if (mRadioButtons.get(i).getId() == checkedId) {
                tarIndex = i;
                break;
            }
        }
        changeFragment();
    }

    private void changeFragment() {
        // Selecting the tab that is already shown commits nothing.
        if (curIndex != tarIndex) {
            Fragment curFragment = mFragments.get(curIndex);
            Fragment tarFragment = mFragments.get(tarIndex);

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // A fragment is added once and afterwards only hidden or shown, so its state survives
            // tab switches; for example Home to Mine adds Mine, Mine to Home shows Home, and Home
            // to Mine again only shows Mine.
            if (tarFragment.isAdded()) {
                //切换显示
                ft.hide(curFragment).show(tarFragment);
            } else {
                //添加新Fragment
                ft.hide(curFragment).add(R.id.placeholder_main, tarFragment);
            }
            ft.commit();
            // Updated after the commit so curIndex names the fragment just shown and the next
            // switch hides it.
            curIndex = tarIndex;
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in setData through registerMessageReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter admits only MESSAGE_RECEIVED_ACTION and is registered through the app's
        // LocalBroadcastManager rather than on the context.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * An inner class, so it can use this activity's constants; it builds a toast from the
     * broadcast's message and extras.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    // When extras is not empty by JiGuangUtil.isEmpty, message "hi" and extras "x"
                    // give "message : hi\nextras : x\n"; otherwise only the message line is shown.
                    showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                    if (!JiGuangUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    ToastUtils.getInstance().showToast(showMsg.toString());
                }
            } catch (Exception e) {
                // Failures are logged and not rethrown, so a bad broadcast only loses its toast.
                Logger.e(e, e.getMessage());
            }
        }
    }
}
