/*
 * Runs a coin top-up screen. It loads the user's balance and the packages on offer, lets the user
 * pick one in a three-column grid, and pays for it through the WeChat Pay SDK or the Alipay SDK.
 * Payment is a two-step exchange with the server. Step 1, sent through paymentInfo, returns a
 * certificate id and the SDK parameters, which are stored in SharedpfUtils with trade type 3. Step
 * 2 then reports completion with that id. A WeChat completion arrives as a String event on
 * EventBus, while an Alipay result comes back from a worker thread through mHandler; both paths
 * clear the stored trade and reload the balance.
 */
package com.zalrivo.xuenongwang.ui.activity.mine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.mine.RvCoinsAdapter;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.AuthResult;
import com.zalrivo.xuenongwang.model.BalanceConfigBean;
import com.zalrivo.xuenongwang.model.BalanceConfigOut;
import com.zalrivo.xuenongwang.model.PayResult;
import com.zalrivo.xuenongwang.model.PaymentIn;
import com.zalrivo.xuenongwang.model.PaymentOut;
import com.zalrivo.xuenongwang.ui.base.BaseTitleActivity;
import com.zalrivo.xuenongwang.util.NetworkUtils;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.util.UtilMethod;
import com.zalrivo.xuenongwang.widget.SpaceItemDecoration;
import com.zalrivo.xuenongwang.widget.popuowindow.PayPopupWindow;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener only for the pay button; the package grid and the popup buttons use
 * lambdas set up in initData.
 */
public class RechargeIntegralActivity extends BaseTitleActivity implements View.OnClickListener{
    private TextView mBalanceCoinTv;
    private RecyclerView mChargeCoinRv;

    private RvCoinsAdapter rvCoinsAdapter;
    private List<BalanceConfigBean> config;
    /**
     * Selection flags that run parallel to config, index for index; the adapter reads them to
     * highlight the chosen package.
     */
    private List<Boolean> mStatusList;
    /**
     * Amount of the selected package; it stays 0 until a package is clicked.
     */
    private double price = 0;
    /**
     * Index of the selected package, where -1 means none; onClick will not open the pay popup
     * while it is -1.
     */
    private int positiona = -1;
    /**
     * Server id of the selected package, sent as balanceConfId in step 1 and again in the Alipay
     * step 2.
     */
    private int balanceId;

    /**
     * Message codes for mHandler: 1 carries an Alipay pay result map and 2 an auth result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    PayPopupWindow mPopupWindow;
    IWXAPI api;

    /**
     * Also registers this activity with EventBus, so it must run once per instance; onDestroy
     * unregisters it to match.
     */
    private void initView() {
        mBalanceCoinTv = findViewById(R.id.tv_balance_coin);
        mChargeCoinRv = findViewById(R.id.rv_charge_coin);
        Button mPayCoinBtn = findViewById(R.id.btn_pay_coin);
        mPayCoinBtn.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_rechargeintegral;
    }

    @Override
    public String setTitle() {
        return "学农币";
    }

    @Override
    protected void initData() {
        initView();
        config = new ArrayList<>();
        mStatusList = new ArrayList<>();
        rvCoinsAdapter = new RvCoinsAdapter(this, config, mStatusList);
        mChargeCoinRv.addItemDecoration(new SpaceItemDecoration(40, 3));
        mChargeCoinRv.setLayoutManager(new GridLayoutManager(this, 3));
        mChargeCoinRv.setAdapter(rvCoinsAdapter);
        // Rebuilds the flag list so only the clicked index is true; for example, three packages
        // and a click on position 1 give [false, true, false]. It then copies that package's
        // amount and id into price and balanceId before redrawing.
        rvCoinsAdapter.setOnItemClickListener(position -> {
            mStatusList.clear();
            for (int i = 0; i < config.size(); i++) {
                mStatusList.add(position == i);
            }
            price = config.get(position).getAmount().doubleValue();
            balanceId = config.get(position).getId();
            positiona = position;
            rvCoinsAdapter.notifyDataSetChanged();
        });
        // The same app id both creates and registers the WeChat API, and the sendReq call below
        // goes through this instance.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        // Both pay buttons share this listener: the common step-1 request is built first, then the
        // clicked button picks payType 1 for WeChat or 2 for Alipay.
        mPopupWindow = new PayPopupWindow(this, v -> {
            mPopupWindow.dismiss();
            PaymentIn in = new PaymentIn();
            in.setUserId(SharedpfUtils.getInstance(this).getUserId());
            in.setType(3);
            in.setStep(1);
            // The amount is sent as text; a positive price is formatted with parseDoubleTwo,
            // otherwise the literal 0 is sent.
            in.setAmount(String.valueOf(price > 0 ? UtilMethod.getInstance().parseDoubleTwo(price) : 0));
            in.setClientIp(NetworkUtils.getNetIp(getApplicationContext()));
            in.setBalanceConfId(balanceId);
            in.setDeviceType(1);
            switch (v.getId()) {
                case R.id.btn_pay_wx:
                    in.setPayType(1);
                    HttpManager.init(this).paymentInfo(in, new BaseObserver<PaymentOut>() {
                        @Override
                        protected void onHandleSuccess(PaymentOut out) {
                            try {
                                // Saved before the WeChat app opens, because the confirmation in
                                // onMainEvent reads the trade number and type back from
                                // preferences rather than from this response.
                                SharedpfUtils.getInstance(RechargeIntegralActivity.this).setTradeNo(out.getCertificateId());
                                SharedpfUtils.getInstance(RechargeIntegralActivity.this).setTradeType(3);

                                // Copies the server's signed parameters into the PayReq key by
                                // key; any exception, such as a null map, is only logged and no
                                // payment starts.
                                Map<String, String> params = out.getPayParams();
                                PayReq request = new PayReq();
                                request.appId = params.get("appid");
                                request.partnerId = params.get("partnerid");
                                request.prepayId = params.get("prepayid");
                                request.packageValue = params.get("package");
                                request.nonceStr = params.get("noncestr");
                                request.timeStamp = params.get("timestamp");
                                request.sign = params.get("sign");
                                mPopupWindow.dismiss();
                                api.sendReq(request);
                            } catch (Exception e) {
                                Logger.e(e, e.getMessage());
                            }
                        }
                    });
                    break;
                case R.id.btn_pay_al:
                    in.setPayType(2);
                    HttpManager.init(this).paymentInfo(in, new BaseObserver<PaymentOut>() {
                        @Override
                        protected void onHandleSuccess(PaymentOut out) {
                            if (out != null) {
                                SharedpfUtils.getInstance(RechargeIntegralActivity.this).setTradeNo(out.getCertificateId());
                                SharedpfUtils.getInstance(RechargeIntegralActivity.this).setTradeType(3);
                                // payV2 blocks until the user finishes in the Alipay flow, so it
                                // runs on a new thread and hands its result map to mHandler as an
                                // SDK_PAY_FLAG message, to be handled on the main thread.
                                Runnable payRun = () -> {
                                    try {
                                        PayTask alipay = new PayTask(RechargeIntegralActivity.this);
                                        Map<String, String> result = alipay.payV2(out.getPayParams().get("orderString"), true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    } catch (Exception e) {
                                        Logger.e(e, e.getMessage());
                                    }
                                };
                                new Thread(payRun).start();
                                mPopupWindow.dismiss();
                            }
                        }
                    });
                    break;
            }
        });
        // Restores full window opacity whenever the popup closes, undoing the 0.5 dimming set in
        // onClick.
        mPopupWindow.setOnDismissListener(() -> UtilMethod.getInstance().backgroundAlpha(RechargeIntegralActivity.this, 1f));
    }

    @Override
    protected void setData() {
        balanceConfig();
    }

    /**
     * Fetches the balance and the packages; it runs on first load and again after each confirmed
     * payment so the new balance is shown.
     */
    private void balanceConfig() {
        HttpManager.init(this).balanceConfig(null, new BaseObserver<BalanceConfigOut>() {
            @Override
            protected void onHandleSuccess(BalanceConfigOut out) {
                if (out != null) {
                    String balance = out.getBalance();
                    if (balance != null && !balance.isEmpty())
                        mBalanceCoinTv.setText(String.valueOf(balance + "学农币"));
                    // A missing or empty package list leaves the current grid unchanged.
                    if (out.getConfig() != null && out.getConfig().size() > 0) {
                        if (config.size() > 0)
                            config.clear();
                        config.addAll(out.getConfig());
                        // Adds one false flag per loaded package, so the grid starts with nothing
                        // highlighted.
                        for (int i = 0; i < config.size(); i++)
                            mStatusList.add(false);
                        rvCoinsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_coin:
                if (positiona != -1) {
                    //设置Popupwindow背景色半透明
                    UtilMethod.getInstance().backgroundAlpha(RechargeIntegralActivity.this, 0.5f);
                    View parentView = findViewById(R.id.activity_rechargeIntegral).getRootView();
                    // Posted to the root view so the popup is shown on a later pass of the main
                    // looper, after the dimming above has been applied.
                    parentView.post(() -> mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0));
                } else
                    ToastUtils.getInstance().showToast("请选择充值类型");
                break;
        }
    }

    /**
     * Handles the WeChat completion event, which is posted as a plain string. Only the exact
     * success text counts, and only while the stored trade type is 3, so events for other trade
     * types left in preferences are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(String msg) {
        try {
            if (msg != null) {
                if (msg.equals("微信支付成功")) {
                    if (SharedpfUtils.getInstance(this).getTradeType() == 3) {
                        PaymentIn in = new PaymentIn();
                        in.setUserId(SharedpfUtils.getInstance(this).getUserId());
                        in.setType(SharedpfUtils.getInstance(this).getTradeType());
                        in.setPayType(1);
                        // Step 2 sends the certificate id saved in step 1 to confirm the recharge.
                        // On success the stored trade is reset to type -1 with a null number, so a
                        // repeated event does nothing.
                        in.setStep(2);
                        in.setCertificateId(SharedpfUtils.getInstance(this).getTradeNo());
                        in.setDeviceType(1);
                        HttpManager.init(this).paymentInfo(in, new BaseObserver<PaymentOut>() {
                            @Override
                            protected void onHandleSuccess(PaymentOut out) {
                                SharedpfUtils.getInstance(RechargeIntegralActivity.this).setTradeType(-1);
                                SharedpfUtils.getInstance(RechargeIntegralActivity.this).setTradeNo(null);
                                //刷新学农币
                                balanceConfig();
                                ToastUtils.getInstance().showToast("充值成功");
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in initView, so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created on the main thread with that thread's looper, so handleMessage runs there and may
     * update views and start requests.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResult();
                    String resultStatus1 = payResult.getResultStatus();
                    // Only result status "9000" leads to the step-2 confirmation; any other status
                    // just shows the failure toast.
                    if (TextUtils.equals(resultStatus1, "9000")) {
                        PaymentIn in = new PaymentIn();
                        in.setUserId(SharedpfUtils.getInstance(RechargeIntegralActivity.this).getUserId());
                        in.setPayType(2);
                        // The type and certificate id come from preferences saved in the Alipay
                        // step-1 callback, and balanceId is sent again as the package id.
                        in.setType(SharedpfUtils.getInstance(RechargeIntegralActivity.this).getTradeType());
                        in.setClientIp(NetworkUtils.getNetIp(getApplicationContext()));
                        in.setStep(2);
                        in.setCertificateId(SharedpfUtils.getInstance(RechargeIntegralActivity.this).getTradeNo());
                        in.setBalanceConfId(balanceId);
                        in.setDeviceType(1);
                        HttpManager.init(RechargeIntegralActivity.this).paymentInfo(in, new BaseObserver<PaymentOut>() {
                            @Override
                            protected void onHandleSuccess(PaymentOut out) {
                                SharedpfUtils.getInstance(RechargeIntegralActivity.this).setTradeType(-1);
                                SharedpfUtils.getInstance(RechargeIntegralActivity.this).setTradeNo(null);
                                //刷新学农币
                                balanceConfig();
                                ToastUtils.getInstance().showToast("充值成功");
                            }
                        });
                    } else
                        ToastUtils.getInstance().showToast("充值失败");
                    break;
                }
                // Builds an AuthResult from the map and shows a success or failure toast, each
                // including the auth code.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”且 result_code 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200"))
                        ToastUtils.getInstance().showToast(String.valueOf("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode())));
                    else
                        ToastUtils.getInstance().showToast(String.valueOf("授权失败" + String.format("authCode:%s", authResult.getAuthCode())));
                    break;
                }
                default:
                    break;
            }
        }
    };
}
