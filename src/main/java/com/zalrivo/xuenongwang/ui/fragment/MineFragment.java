/*
 * Builds the personal-centre tab: a profile header and a set of entry rows, inflated once and
 * filled again each time the fragment resumes. onResume reads the stored login flag. When logged
 * in, getHomeMine fetches the profile and fills the avatar, name, introduction, identity tag and
 * crown; otherwise fixed placeholder text and the bundled avatar are shown. Every clickable view
 * shares one onClick, which checks login again and then opens a native settings or personal
 * screen, or a site-relative web page through WebViewControl. Logged-out users get a toast and the
 * login screen instead. The view fields are assigned only in initView, so onResume depends on
 * onCreateView having run first.
 */
package com.zalrivo.xuenongwang.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.GetHomeMineOut;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.ui.activity.mine.PersonalActivity;
import com.zalrivo.xuenongwang.ui.activity.mine.SettingActivity;
import com.zalrivo.xuenongwang.ui.base.BaseFragment;
import com.zalrivo.xuenongwang.util.ImageUtils;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;

/**
 * <pre>
 *     demo : [我的]
 * </pre>
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached root view, kept across onCreateView calls so the same view tree and the field
     * bindings below are reused when the fragment's view is requested again.
     */
    private View mView;
    private ImageView mMineSettingIv;
    private ImageView mMineHeadIv;
    private TextView mMineNameTv;
    private TextView mMineIntroductionTv;
    private RelativeLayout mMinePersonalRl;
    private LinearLayout mMineIntegralLl;
    private LinearLayout mMineGiftLl;
    private RelativeLayout mMineHuiyuanRl;
    private RelativeLayout mMineZiliaoRl;
    private RelativeLayout mMineYaoqingRl;
    private RelativeLayout mMineYaoqingmaRl;
    private RelativeLayout mMineKechengRl;
    private RelativeLayout mMineTiwenRl;
    private RelativeLayout mMineHuidaRl;
    private RelativeLayout mMineBaomingRl;
    private RelativeLayout mMineQuanziRl;
    private RelativeLayout mMineShenqingRl;
    private RelativeLayout mMineHezuoRl;
    private RelativeLayout mMineFankuiRl;
    private TextView mMineIdentityTv;
    private ImageView mMineCrownIv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and binds. Later calls detach the cached root from its old
        // parent, because Android refuses to add a View that already has a parent to another
        // container.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_main_mine, container, false);
            initView(mView);
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }

        return mView;
    }

    /**
     * Binds each header and row view by id. The settings icon and every row send clicks to this
     * fragment's onClick. The avatar, name, introduction, identity and crown views get no
     * listener; they are only written by onResume and getHomeMine.
     */
    private void initView(@NonNull View view) {
        mMineSettingIv = view.findViewById(R.id.iv_mine_setting);
        mMineSettingIv.setOnClickListener(this);
        mMineHeadIv = view.findViewById(R.id.iv_mine_head);
        mMineNameTv = view.findViewById(R.id.tv_mine_name);
        mMineIdentityTv = view.findViewById(R.id.tv_mine_identity);
        mMineIntroductionTv = view.findViewById(R.id.tv_mine_Introduction);
        mMinePersonalRl = view.findViewById(R.id.rl_mine_personal);
        mMinePersonalRl.setOnClickListener(this);
        mMineIntegralLl = view.findViewById(R.id.ll_mine_integral);
        mMineIntegralLl.setOnClickListener(this);
        mMineGiftLl = view.findViewById(R.id.ll_mine_gift);
        mMineGiftLl.setOnClickListener(this);
        mMineHuiyuanRl = view.findViewById(R.id.rl_mine_huiyuan);
        mMineHuiyuanRl.setOnClickListener(this);
        mMineZiliaoRl = view.findViewById(R.id.rl_mine_ziliao);
        mMineZiliaoRl.setOnClickListener(this);
        mMineYaoqingRl = view.findViewById(R.id.rl_mine_yaoqing);
        mMineYaoqingRl.setOnClickListener(this);
        mMineYaoqingmaRl = view.findViewById(R.id.rl_mine_yaoqingma);
        mMineYaoqingmaRl.setOnClickListener(this);
        mMineKechengRl = view.findViewById(R.id.rl_mine_kecheng);
        mMineKechengRl.setOnClickListener(this);
        mMineTiwenRl = view.findViewById(R.id.rl_mine_tiwen);
        mMineTiwenRl.setOnClickListener(this);
        mMineHuidaRl = view.findViewById(R.id.rl_mine_huida);
        mMineHuidaRl.setOnClickListener(this);
        mMineBaomingRl = view.findViewById(R.id.rl_mine_baoming);
        mMineBaomingRl.setOnClickListener(this);
        mMineQuanziRl = view.findViewById(R.id.rl_mine_quanzi);
        mMineQuanziRl.setOnClickListener(this);
        mMineShenqingRl = view.findViewById(R.id.rl_mine_shenqing);
        mMineShenqingRl.setOnClickListener(this);
        mMineHezuoRl = view.findViewById(R.id.rl_mine_hezuo);
        mMineHezuoRl.setOnClickListener(this);
        mMineFankuiRl = view.findViewById(R.id.rl_mine_fankui);
        mMineFankuiRl.setOnClickListener(this);
        mMineCrownIv = view.findViewById(R.id.iv_mine_crown);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    public void onResume() {
        // Login state is read again on every resume, so logging in or out on another screen shows
        // up when the user comes back to this tab.
        if (SharedpfUtils.getInstance(getContext()).isLogin()) {
            getHomeMine();
        } else {
            // Logged-out header. It uses the same placeholder name, avatar and introduction that
            // getHomeMine falls back to when a field is missing, and it hides the identity tag and
            // the crown.
            mMineNameTv.setText("请登录");
            mMineHeadIv.setImageResource(R.mipmap.ic_head);
            mMineIntroductionTv.setText("一个农业达人，热爱农业");
            mMineIdentityTv.setVisibility(View.GONE);
            mMineCrownIv.setVisibility(View.GONE);
        }
        super.onResume();
    }

    private void getHomeMine() {
        // Sends a null request body. Only the success callback is overridden here, so request
        // errors get BaseObserver's default handling and the header keeps whatever it showed
        // before.
        HttpManager.init(getContext()).getHomeMine(null, new BaseObserver<GetHomeMineOut>() {
            @Override
            protected void onHandleSuccess(GetHomeMineOut getHomeMineOut) {
                if (getHomeMineOut != null) {
                    // Each field falls back on its own. The avatar falls back to the bundled head
                    // image. The name tries the nickname, then the phone number, then the
                    // placeholder, so a response with no nickname but a phone number shows the
                    // phone. The introduction falls back to the default line.
                    if (getHomeMineOut.getHeadImg() != null) {
                        ImageUtils.loadHead(getContext(), getHomeMineOut.getHeadImg(), mMineHeadIv);
                    } else {
                        mMineHeadIv.setImageResource(R.mipmap.ic_head);
                    }
                    if (getHomeMineOut.getNickname() != null) {
                        mMineNameTv.setText(getHomeMineOut.getNickname());
                    } else if (getHomeMineOut.getPhone() != null) {
                        mMineNameTv.setText(getHomeMineOut.getPhone());
                    } else {
                        mMineNameTv.setText("请登录");
                    }
                    if (getHomeMineOut.getDescribe() != null) {
                        mMineIntroductionTv.setText(getHomeMineOut.getDescribe());
                    } else {
                        mMineIntroductionTv.setText("一个农业达人，热爱农业");
                    }
                    // The identity tag shows whenever an expert title is present at all, since
                    // only null is tested. The crown is hidden only for isVip 0, so 1 or any other
                    // value shows it.
                    mMineIdentityTv.setVisibility(getHomeMineOut.getExpertTitle() != null ? View.VISIBLE : View.GONE);
                    mMineCrownIv.setVisibility(getHomeMineOut.getIsVip() == 0 ? View.GONE : View.VISIBLE);

                } else {
                    // A null body changes no view and only raises a toast.
                    ToastUtils.getInstance().showToast("暂无我的信息");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One login check guards every target, including settings and personal info. Logged out,
        // any tap shows the toast and opens LoginActivity, whichever view was tapped. Logged in, a
        // view id without a case does nothing.
        if (SharedpfUtils.getInstance(getContext()).isLogin()) {
            switch (v.getId()) {
                case R.id.iv_mine_setting://设置

                    gotoActivity(SettingActivity.class);
                    break;
                case R.id.rl_mine_personal://个人信息

                    gotoActivity(PersonalActivity.class);
                    break;
                case R.id.ll_mine_integral://积分

                    // Web targets are passed as site-relative paths, together with the host
                    // activity cast to BaseActivity. The cast requires that this fragment is
                    // hosted by a BaseActivity subclass.
                    WebViewControl.load((BaseActivity) getActivity(), "/pages/me/account/index.html");
                    break;
                case R.id.ll_mine_gift://礼品

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/mall/index/index.html");
                    break;
                case R.id.rl_mine_huiyuan://会员中心

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/vip/center/index.html");
                    break;
                case R.id.rl_mine_ziliao://资料一般信息

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/me/authinfo/index.html");
                    break;
                case R.id.rl_mine_yaoqing://邀请朋友

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/me/inviteFriends/index.html");
                    break;
                case R.id.rl_mine_yaoqingma://接受邀请

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/me/acceptInvite/index.html");
                    break;
                case R.id.rl_mine_kecheng://我的课程

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/me/myClass/index.html");
                    break;
                case R.id.rl_mine_tiwen://我的提问

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/ask/myQuestion/index.html");
                    break;
                case R.id.rl_mine_huida://我的回答

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/ask/myAnswer/index.html");
                    break;
                case R.id.rl_mine_baoming://我的报名

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/train/index/index.html");
                    break;
                case R.id.rl_mine_quanzi://我的圈子

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/coterie/myCoterie/index.html");
                    break;
                case R.id.rl_mine_shenqing://身份申请

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/me/teacher/index.html");
                    break;
                case R.id.rl_mine_hezuo://合作伙伴

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/me/companion/index.html");
                    break;
                case R.id.rl_mine_fankui://意见反馈

                    WebViewControl.load((BaseActivity) getActivity(), "/pages/me/suggest/index.html");
                    break;
            }
        } else {
            ToastUtils.getInstance().showToast("您还未登录");
            gotoActivity(LoginActivity.class);
        }
    }
}
