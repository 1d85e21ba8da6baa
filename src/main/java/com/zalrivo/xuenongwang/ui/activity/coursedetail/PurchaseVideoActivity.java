/*
 * Buys a course with the in-app coin balance. It shows the price and title passed in the starting
 * intent and fetches the user's balance. On the pay button it compares the two before calling the
 * payment endpoint. Both numbers are read back from their text views at payment time, so the
 * balance request must have filled its view first. A successful purchase posts the string "购买成功"
 * on the default EventBus and closes the screen.
 */
package com.zalrivo.xuenongwang.ui.activity.coursedetail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.GetMyBalanceOut;
import com.zalrivo.xuenongwang.model.PaymentCourseIn;
import com.zalrivo.xuenongwang.ui.base.BaseTitleActivity;
import com.zalrivo.xuenongwang.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc :视频立即支付
 */
public class PurchaseVideoActivity extends BaseTitleActivity implements View.OnClickListener {

    //课程ID
    private String classId;
    private TextView mOnlinePayMoneyTv;
    private TextView mOnlinePayContentTv;
    private ImageView mOnlinePayCoinConfirmIv;
    /**
     * Filled by getMyBalance; its text is also the balance compared at payment.
     */
    private TextView mOnlinePayRemainderCoinTv;
    //0：未选择、4：学农币
    private int payType = 0;
    private Button mOnlinePayBt;

    @Override
    public int bindLayout() {
        return R.layout.activity_purchase_video;
    }

    @Override
    protected void initData() {
        initView();
        Intent intent = getIntent();
        // classId, price and title arrive as string extras. The price is shown as-is and reused in
        // the button label, so price "20" gives the label 立即支付20学农币.
        classId = intent.getStringExtra("classId");
        String price = intent.getStringExtra("price");
        mOnlinePayMoneyTv.setText(price);
        mOnlinePayContentTv.setText(intent.getStringExtra("title"));
        mOnlinePayBt.setText(String.valueOf("立即支付" + price + "学农币"));
        getMyBalance();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mOnlinePayMoneyTv = findViewById(R.id.tv_online_pay_money);
        mOnlinePayContentTv = findViewById(R.id.tv_online_pay_content);
        mOnlinePayCoinConfirmIv = findViewById(R.id.iv_online_pay_coin_confirm);
        mOnlinePayRemainderCoinTv = findViewById(R.id.tv_online_pay_remainder_coin);

        RelativeLayout onlinePayCoinRl = findViewById(R.id.rl_online_pay_coin);
        onlinePayCoinRl.setOnClickListener(this);

        mOnlinePayBt = findViewById(R.id.bt_online_pay);
        mOnlinePayBt.setOnClickListener(this);
    }

    /**
     * 获取学农币余额
     */
    private void getMyBalance() {
        HttpManager.init(this).getMyBalance(null, new BaseObserver<GetMyBalanceOut>() {
            @Override
            protected void onHandleSuccess(GetMyBalanceOut getMyBalanceOut) {
                // A null response or null balance leaves the view unchanged.
                if (getMyBalanceOut != null && getMyBalanceOut.getBalance() != null) {
                    mOnlinePayRemainderCoinTv.setText(String.valueOf(getMyBalanceOut.getBalance()));
                }
            }
        });
    }

    @Override
    public String setTitle() {
        return "立即支付";
    }

    @Override
    protected void setData() {
        // Preselects the coin method the same way tapping its row does: it shows the check mark
        // and sets payType to 4.
        mOnlinePayCoinConfirmIv.setImageResource(R.mipmap.login_check);
        payType = 4;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_online_pay:
                /* 立即支付 */
                if (payType == 0) {
                    ToastUtils.getInstance().showToast("请选择支付方式");
                } else {
                    // Both amounts are parsed from the displayed text. For example, price 20
                    // against balance 35.5 passes because 20 <= 35.5, while a balance of 15 goes
                    // to the insufficient-balance toast.
                    double coinsAmount = Double.parseDouble(mOnlinePayMoneyTv.getText().toString().trim());
                    double remainderCoin = Double.parseDouble(mOnlinePayRemainderCoinTv.getText().toString().trim());
                    if (coinsAmount <= remainderCoin) {
                        PaymentCourseIn in = new PaymentCourseIn();
                        // Only the course id is sent; the amount is not part of the request.
                        in.setClassId(classId);
                        HttpManager.init(this).paymentCourse(in, new BaseObserver<Object>() {
                            @Override
                            protected void onHandleSuccess(Object o) {
                                ToastUtils.getInstance().showToast("购买成功");
                                //发消息
                                EventBus.getDefault().post("购买成功");
                                finish();
                            }
                        });
                    } else {
                        // With too few coins no request is sent and the screen stays open.
                        ToastUtils.getInstance().showToast("您的学农币余额不足");
                    }
                }
                break;
            // Tapping the coin row reselects the same method; it is the only method this screen
            // offers.
            case R.id.rl_online_pay_coin:
                /* 学农币 */
                mOnlinePayCoinConfirmIv.setImageResource(R.mipmap.login_check);
                payType = 4;
                break;
            default:
                break;
        }
    }
}
