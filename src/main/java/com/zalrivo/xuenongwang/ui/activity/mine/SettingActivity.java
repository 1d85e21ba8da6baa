/*
 * Settings screen with three rows: open the personal page, clear caches after a confirm dialog,
 * and log out. Clearing and logging out both wipe WebView cookies and web storage, using the API
 * 21 calls or the older CookieSyncManager calls depending on the SDK level. The cache-size label
 * is read from GlideCatchUtil on start. After a clear, a Handler re-reads it every 100 ms until
 * onDestroy removes its messages. Logout resets the stored login state, user id and third-party
 * ids, and closes the screen once isLogin reports false.
 */
package com.zalrivo.xuenongwang.ui.activity.mine;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.ui.base.BaseTitleActivity;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.util.glide.GlideCatchUtil;
import com.zalrivo.xuenongwang.widget.dialog.ConfirmDialog;
import com.orhanobut.logger.Logger;

public class SettingActivity extends BaseTitleActivity implements View.OnClickListener{
    /**
     * Label that shows the cache-size text from GlideCatchUtil.
     */
    private TextView mCatchClearSettingTv;

    private void initView() {
        RelativeLayout mSettingPersonalRl = findViewById(R.id.rl_setting_personal);
        RelativeLayout mSettingClearRl = findViewById(R.id.rl_setting_clearCache);
        RelativeLayout mSettingLogOutRl = findViewById(R.id.rl_setting_logOut);
        mCatchClearSettingTv = findViewById(R.id.tv_catch_clear_setting);
        mSettingPersonalRl.setOnClickListener(this);
        mSettingClearRl.setOnClickListener(this);
        mSettingLogOutRl.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public String setTitle() {
        return "设置";
    }

    @Override
    protected void initData() {
        initView();
        //计算缓存大小
        mCatchClearSettingTv.setText(GlideCatchUtil.getInstance().getCacheSize());
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_personal:
                gotoActivity(PersonalActivity.class, false);
                break;
            case R.id.rl_setting_clearCache:
                // ConfirmDialog reports the chosen button as an int; only 1 runs the clearing, and
                // any other value closes the dialog with no effect.
                new ConfirmDialog(this, which -> {
                    switch (which) {
                        case 1:
                            //清理浏览器缓存记录
                            try {
                                // createInstance runs before getInstance because the pre-Lollipop
                                // branch syncs through CookieSyncManager; on API 21 and later,
                                // flush persists the removals instead.
                                CookieSyncManager.createInstance(context.getApplicationContext());
                                CookieManager cookieManager = CookieManager.getInstance();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    cookieManager.removeSessionCookies(null);
                                    cookieManager.removeAllCookie();
                                    cookieManager.flush();
                                } else {
                                    cookieManager.removeSessionCookie();
                                    cookieManager.removeAllCookie();
                                    CookieSyncManager.getInstance().sync();
                                }
                                WebStorage.getInstance().deleteAllData();
                            } catch (Exception e) {
                                Logger.e(e, e.getMessage());
                            }
                            // The image disk cache is cleared even if the web cleanup above threw,
                            // and the toast reflects only this result.
                            boolean isClear = GlideCatchUtil.getInstance().clearCacheDiskSelf();
                            ToastUtils.getInstance().showToast(isClear ? "清除成功" : "清除失败");
                            // Starts the label refresh loop, with the first re-read 100 ms later.
                            handler.sendEmptyMessageDelayed(0, 100);
                            break;
                        default:
                            break;
                    }
                }).setTitle("清除缓存").
                        setContent("确认要清除缓存？").show();
                break;
            case R.id.rl_setting_logOut:
                try {
                    CookieSyncManager.createInstance(context.getApplicationContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.removeSessionCookies(null);
                        cookieManager.removeAllCookie();
                        cookieManager.flush();
                    } else {
                        cookieManager.removeSessionCookie();
                        cookieManager.removeAllCookie();
                        CookieSyncManager.getInstance().sync();
                    }
                    WebStorage.getInstance().deleteAllData();
                } catch (Exception e) {
                    try {
                        Logger.e(e, e.getMessage());
                    } catch (Exception e1) {
                        Logger.e(e1, e1.getMessage());
                        break;
                    }
                }
                // Local login state is reset first, and the screen closes only if isLogin then
                // reads false; an exception here is only logged and leaves the screen open.
                try {
                    SharedpfUtils.getInstance(this).setLoginState(false);
                    SharedpfUtils.getInstance(this).setUserId(0);
                    SharedpfUtils.getInstance(this).setQQId(null);
                    SharedpfUtils.getInstance(this).setWxUid(null);
                    YoniClient.getInstance().setUserId(null);
                    if (!SharedpfUtils.getInstance(this).isLogin()) {
                        ToastUtils.getInstance().showToast("退出登陆成功");
                        finish();
                    }
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the size refresh loop with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each message with what 0 re-reads the cache size and schedules another after 100 ms, so once
     * started the loop runs until onDestroy removes the pending messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 0) {
                mCatchClearSettingTv.setText(GlideCatchUtil.getInstance().getCacheSize());
                sendEmptyMessageDelayed(0, 100);
            }
        }
    };
}
