/*
 * Shows the signed-in user's profile on the Mine tab and sends taps on its entries to web pages.
 * onResume and pull-to-refresh both read the saved token. When it is empty they show the
 * not-logged-in layout; otherwise they copy it into the App instance and ask the presenter for the
 * profile. The presenter answers through getMineSuccess or getFailed. getMineSuccess fills the
 * views, keeps the entity in userEntity for later taps, stores it in preferences and registers a
 * push alias. onClick turns each view id into a page opened in BaseWebActivity, except check-in,
 * which goes to the presenter and comes back through signSuccess.
 */
package com.zalrivo.xuenongwang.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.UserEntity;
import com.zalrivo.xuenongwang.presenter.MinePresenter;
import com.zalrivo.xuenongwang.util.DataCleanManagerUtils;
import com.zalrivo.xuenongwang.util.PrefUtils;
import com.zalrivo.xuenongwang.view.MineView;
import com.zalrivo.xuenongwang.widget.CircleImageView;

import org.json.JSONObject;

/**
 * The "Mine" tab. It shows the signed-in user's profile and counters and opens web pages in
 * BaseWebActivity for each entry. A non-empty "token" preference counts as signed in; the profile
 * comes back through getMineSuccess.
 */
public class MineFragment extends BaseUIFragment<MinePresenter> implements View.OnClickListener, MineView {

    private ImageView msImage;
    private TextView nums;
    private ImageView setImage;
    private SwipeRefreshLayout refreshLayout;
    private TextView shipin;
    private TextView shouru;
    private RelativeLayout noLoginLayout;
    private TextView loginText;
    private LinearLayout fourLayout;
    private TextView unreadText;
    private CircleImageView headImage;
    private TextView phoneText, hintText;
    private TextView fzText, gzText1;
    /**
     * Each of these is looked up once in initView, and most are given this fragment as their click
     * listener. onClick then tells them apart by view id, not by field.
     */
    private TextView fsText, gzText, hyText, jfText, zjRztext, kcgmText, dfkText, dpjtext, mxxtext, sctext, qztext, bjText, zbText, zjsrtext, yqtext, srText, hzsqtext, keftext, swtext, wdText, gqText, zjDdText, xstext, qdtext, dqz_text, dpj_text1, yjj_text, qdText1;
    private TextView zw,yhjText,xxfwText,offlineText;
    /**
     * Set only by getMineSuccess, so it stays null until the first profile response arrives. The
     * zjrz_text click opens nothing while it is null; shipin is shown only once it is set.
     */
    private UserEntity userEntity;

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(getActivity(), R.layout.wd_fragment, null);
    }


    @Override
    protected void initView() {
        // Every view used by onResume, onClick and the presenter callbacks is bound here, so they
        // all rely on initView having run first.
        super.initView();
        nums = findViewThroughId(R.id.nums);
        refreshLayout = findViewThroughId(R.id.refresh_layout);
        // Both arguments name the same color resource, so the spinner shows a single color.
        refreshLayout.setColorSchemeResources(R.color.radio_choose_text, R.color.radio_choose_text);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh runs the same token check as onResume. With no token the spinner
                // is stopped here. Otherwise getMineSuccess or getFailed stops it, because both call
                // setRefreshing(false).
                if (TextUtils.isEmpty(PrefUtils.getString(getActivity(), "token"))) {
                    noLoginLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                } else {
                    // The token is read again from preferences rather than kept in a field, so a
                    // token saved since the last load is the one used.
                    App.getInstance().setToken(PrefUtils.getString(getActivity(), "token"));
                    // The request body is an empty JSON object; the call carries no parameters of
                    // its own.
                    presenter.getMineInfo(new JSONObject());
                }

            }
        });
        // zw is not given a click listener. Its visibility is driven only by getMineSuccess, which
        // sets it from the shipin and shouru states.
        zw=findViewThroughId(R.id.zw);
        // shipin and shouru get listeners here, but whether they can be seen depends on flags that
        // only arrive in getMineSuccess.
        shipin = findViewThroughId(R.id.shipin);
        shipin.setOnClickListener(this);
        shouru = findViewThroughId(R.id.shouru);
        shouru.setOnClickListener(this);
        fourLayout = findViewThroughId(R.id.four_layout);
        unreadText = findViewThroughId(R.id.unread_text);
        headImage = findViewThroughId(R.id.head_image);
        phoneText = findViewThroughId(R.id.phone_num_text);
        hintText = findViewThroughId(R.id.hint_text);
        fzText = findViewThroughId(R.id.fz_text);
        gzText1 = findViewThroughId(R.id.gz_text1);
        loginText = findViewThroughId(R.id.login_text);
        loginText.setOnClickListener(this);
        setImage = findViewThroughId(R.id.set_image);
        setImage.setOnClickListener(this);
        msImage = findViewThroughId(R.id.ms_image);
        msImage.setOnClickListener(this);
        fsText = findViewThroughId(R.id.fs_text);
        fsText.setOnClickListener(this);
        gzText = findViewThroughId(R.id.gz_text);
        gzText.setOnClickListener(this);
        hyText = findViewThroughId(R.id.hy_text);
        hyText.setOnClickListener(this);
        jfText = findViewThroughId(R.id.jf_text);
        jfText.setOnClickListener(this);
        zjRztext = findViewThroughId(R.id.zjrz_text);
        zjRztext.setOnClickListener(this);
        kcgmText = findViewThroughId(R.id.kcgmjl_text);
        kcgmText.setOnClickListener(this);
        dfkText = findViewThroughId(R.id.dfk_text);
        dfkText.setOnClickListener(this);
        dpjtext = findViewThroughId(R.id.dpj_text);
        dpjtext.setOnClickListener(this);
        mxxtext = findViewThroughId(R.id.myxx_text);
        mxxtext.setOnClickListener(this);
        sctext = findViewThroughId(R.id.sc_text);
        sctext.setOnClickListener(this);
        yhjText=findViewThroughId(R.id.yhj_text);
        yhjText.setOnClickListener(this);
        qztext = findViewThroughId(R.id.qz_text);
        qztext.setOnClickListener(this);
        bjText = findViewThroughId(R.id.bj_text);
        bjText.setOnClickListener(this);
        zbText = findViewThroughId(R.id.zb_text);
        zbText.setOnClickListener(this);
        zjsrtext = findViewThroughId(R.id.zjsr_text);
        zjsrtext.setOnClickListener(this);
        yqtext = findViewThroughId(R.id.yq_text);
        yqtext.setOnClickListener(this);
        srText = findViewThroughId(R.id.sr_text);
        srText.setOnClickListener(this);
        xxfwText = findViewThroughId(R.id.xxfw_text);
        xxfwText.setOnClickListener(this);
        hzsqtext = findViewThroughId(R.id.hzsq_text);
        hzsqtext.setOnClickListener(this);
        keftext = findViewThroughId(R.id.kef_text);
        keftext.setOnClickListener(this);
        swtext = findViewThroughId(R.id.sw_text);
        swtext.setOnClickListener(this);
        wdText = findViewThroughId(R.id.my_wd_text);
        wdText.setOnClickListener(this);
        gqText = findViewThroughId(R.id.gq_text);
        gqText.setOnClickListener(this);
        zjDdText = findViewThroughId(R.id.zj_dd_text);
        zjDdText.setOnClickListener(this);
        xstext = findViewThroughId(R.id.xs_text);
        // Shown when the token is empty and hidden only in getMineSuccess. onResume and onRefresh
        // both dereference it, so it must be bound before either runs.
        noLoginLayout = findViewThroughId(R.id.no_login_layout);
        qdtext = findViewThroughId(R.id.qd_text);
        qdtext.setOnClickListener(this);
        qdText1 = findViewThroughId(R.id.qd_text1);
        qdText1.setOnClickListener(this);
        dqz_text = findViewThroughId(R.id.dqz_text);
        dqz_text.setOnClickListener(this);
        dpj_text1 = findViewThroughId(R.id.dpj_text1);
        dpj_text1.setOnClickListener(this);
        yjj_text = findViewThroughId(R.id.yjj_text);
        yjj_text.setOnClickListener(this);
        offlineText = findViewThroughId(R.id.offline_server);
        offlineText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Runs every time the fragment resumes, including on return from any page opened below, so
        // the profile is fetched again each time.
        super.onResume();
        if (TextUtils.isEmpty(PrefUtils.getString(getActivity(), "token"))) {
            // Only the overlay is shown. userEntity and the profile views keep whatever an earlier
            // response put into them.
            noLoginLayout.setVisibility(View.VISIBLE);
        } else {
            App.getInstance().setToken(PrefUtils.getString(getActivity(), "token"));
            presenter.getMineInfo(new JSONObject());
        }
    }

    @Override
    public void onClick(View v) {
        // Without a saved token every entry leads to the login page
        if (TextUtils.isEmpty(PrefUtils.getString(getActivity(), "token"))) {
            // The tapped id is not looked at on this path, so even the check-in entry opens the
            // login page instead of calling the presenter.
            startActivity(new Intent(getActivity(), BaseWebActivity.class)
                    .putExtra("url", "https://app.campus.example/#/login"));

        } else {
            // Each case except qd_text1 opens BaseWebActivity with the page address in the "url"
            // extra. Several ids share a page: dfk_text and kcgmjl_text open the same purchase
            // log, login_text and qd_text both open login, and xxfw_text, xs_text and
            // offline_server share one case.
            switch (v.getId()) {

                case R.id.ms_image:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/infoReminding"));
                    break;
                // This case is reached only while a token is present, yet it still opens the login
                // page.
                case R.id.login_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/login"));
                    break;
                case R.id.jf_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/myIntegral"));
                    break;
                case R.id.dfk_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/coursePurchaseLogs"));
                    break;
                // dqz_text, dpj_text1 and yjj_text open the same orders page and differ only in
                // the status value: 1, 2 and 3.
                case R.id.yjj_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCooperation/farmersOrders?status=3"));
                    break;
                case R.id.dpj_text1:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCooperation/farmersOrders?status=2"));
                    break;
                // Opens the same purchase-log page as dfk_text, with the tab value set to 2.
                case R.id.dpj_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/coursePurchaseLogs?tabActive=2"));
                    break;
                case R.id.dqz_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCooperation/farmersOrders?status=1"));
                    break;
                // gz_text and fs_text share one page; the index value, 0 here and 1 for fs_text,
                // chooses the tab.
                case R.id.gz_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/fansAndAttention?index=0"));
                    break;
                case R.id.fs_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/fansAndAttention?index=1"));
                    break;
                case R.id.sc_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/myFavorite"));
                    break;
                case R.id.qz_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/myTopic"));
                    break;
                case R.id.yhj_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/myCoupons"));
                    break;
                case R.id.bj_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/myClass"));
                    break;
                case R.id.zb_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/myLive"));
                    break;
                // Opens the same income page as shouru but with identity 1; shouru passes identity
                // 2.
                case R.id.zjsr_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/income?identity=1"));
                    break;
                case R.id.yq_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/inviteFriends"));
                    break;
                case R.id.my_wd_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/myExchange"));
                    break;
                case R.id.sr_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/EnterInvitation"));
                    break;
                case R.id.myxx_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/myStudy"));
                    break;
                case R.id.zjrz_text:
                    // The phone comes from userEntity. A tap before the first getMineSuccess, or one
                    // after a failed load, finds userEntity null and opens nothing.
                    if (userEntity != null) {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class)
                                .putExtra("url", "https://app.campus.example/#/certificatedInfo/attestationInfo?phone=" + userEntity.getData().getPhone()));
                    }
                    break;
                case R.id.kcgmjl_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/coursePurchaseLogs"));
                    break;
                case R.id.sw_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/messageCooperation/businessCooperation"));
                    break;
                case R.id.kef_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/messageCooperation/onlineMessage"));
                    break;
                case R.id.hzsq_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCooperation/farmersApply"));
                    break;
                case R.id.xxfw_text:
                case R.id.xs_text:
                case R.id.offline_server:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/myofflineService"));
                    break;
                case R.id.zj_dd_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/specialistOrder"));
                    break;
                case R.id.gq_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/mySupply"));
                    break;
                case R.id.hy_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/memberOpening"));
                    break;
                // The only entry that opens no page. It sends an empty request to the presenter,
                // and success comes back through signSuccess, which hides this button.
                case R.id.qd_text1:
                    presenter.sign(new JSONObject());
                    break;
                case R.id.qd_text:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/login"));
                    break;
                case R.id.set_image:
                    // The cache size is worked out before the intent is built and is passed as the
                    // appCache value. If getTotalCacheSize throws, the stack trace is printed and
                    // no page opens.
                    try {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class)
                                .putExtra("url", "https://app.campus.example/#/userCenter/systemSettings?appCache=" + DataCleanManagerUtils.getTotalCacheSize(getActivity())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.shouru:
                    startActivity(new Intent(getActivity(), BaseWebActivity.class)
                            .putExtra("url", "https://app.campus.example/#/userCenter/income?identity=2"));
                    break;
                case R.id.shipin:
                    // The same flag that makes shipin visible in getMineSuccess picks the
                    // destination here. Users without the flag go to the same income page as
                    // shouru.
                    if ("1".equals(userEntity.getData().getCooperateFlag())) {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class)
                                .putExtra("url", "https://app.campus.example/#/courseLearning/videoInspect"));
                    } else {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class)
                                .putExtra("url", "https://app.campus.example/#/userCenter/income?identity=2"));
                    }

                    break;
            }
        }
    }

    @Override
    public void getMineSuccess(UserEntity userEntity) {
        refreshLayout.setRefreshing(false);
        if (userEntity != null) {
            // The unconfirmed-count badge is hidden for an empty value or "0". Otherwise it shows
            // the string as received, so "3" shows 3.
            if (TextUtils.isEmpty(userEntity.getData().getCooperationNoConfirmedNum()) ||
                    "0".equals(userEntity.getData().getCooperationNoConfirmedNum())) {
                nums.setVisibility(View.GONE);
            } else {
                nums.setVisibility(View.VISIBLE);
                nums.setText(userEntity.getData().getCooperationNoConfirmedNum());
            }
            // The score is shown with a fixed text suffix appended to it.
            jfText.setText(userEntity.getData().getCustomerScope() + "积分");
            // Caching the entity here is what lets later taps on zjrz_text and shipin read the
            // phone and the cooperate flag.
            this.userEntity = userEntity;
            // The whole entity is also written to preferences, under "userInfo" for both the file
            // and the key, so it outlasts this fragment.
            PrefUtils.saveObject(getActivity(), userEntity, "userInfo", "userInfo");
            // Registers the user's key as the JPush alias, with 1 as the sequence number, on every
            // successful load.
            JPushInterface.setAlias(getActivity(), 1, userEntity.getData().getKey());
            // This block and the next two decide shipin, shouru and the spacer zw together. Order
            // matters because the third block reads what the first two set. Flag "1" with promoter
            // "0" shows fourLayout and shipin, hides shouru (GONE) and makes zw INVISIBLE. Flag
            // "0" with promoter "0" leaves both GONE, so the third block collapses zw. zw is never
            // made visible in this method.
            if ("1".equals(userEntity.getData().getCooperateFlag())) {
                fourLayout.setVisibility(View.VISIBLE);
                shipin.setVisibility(View.VISIBLE);
            } else {
                fourLayout.setVisibility(View.GONE);
                shipin.setVisibility(View.GONE);
                zw.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(userEntity.getData().getIsPromoter())) {
                shouru.setVisibility(View.VISIBLE);

            } else {
                shouru.setVisibility(View.GONE);
                zw.setVisibility(View.INVISIBLE);
            }
            // When both entries ended up GONE, zw collapses and the two entries become INVISIBLE
            // instead. The next call resets them, since the two blocks above always set them
            // again.
            if (shouru.getVisibility() == View.GONE && shipin.getVisibility() == View.GONE) {
                zw.setVisibility(View.GONE);
                shouru.setVisibility(View.INVISIBLE);
                shipin.setVisibility(View.INVISIBLE);
            }
            // The unread badge follows the same rule as the count badge: it is hidden for empty or
            // "0" and otherwise shows the raw string.
            if (TextUtils.isEmpty(userEntity.getData().getUnreadMessage()) ||
                    "0".equals(userEntity.getData().getUnreadMessage())) {
                unreadText.setVisibility(View.GONE);
            } else {
                unreadText.setVisibility(View.VISIBLE);
                unreadText.setText(userEntity.getData().getUnreadMessage());
            }
            // The not-logged-in overlay is hidden only here, once a non-null profile has arrived.
            noLoginLayout.setVisibility(View.GONE);
            // Glide loads the avatar URL into the circular view and shows R.mipmap.touxiang if
            // loading fails.
            Glide.with(getActivity()).load(userEntity.getData().getUrl()).error(R.mipmap.touxiang).into(headImage);
            // An empty name shows the phone number; any other name shows the username field
            // instead.
            if (TextUtils.isEmpty(userEntity.getData().getName())) {
                phoneText.setText(userEntity.getData().getPhone());
            } else {
                phoneText.setText(userEntity.getData().getUsername());
            }
            gzText1.setText(userEntity.getData().getFollowNum());
            fzText.setText(userEntity.getData().getFansNum());
            hintText.setText(userEntity.getData().getIntroduction());
            // A sign value of "1" hides the check-in button. Nothing in this class makes it
            // visible again.
            if ("1".equals(userEntity.getData().getSign())) {
                qdText1.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void signSuccess() {
        // Hides the check-in button at once, instead of waiting for the next profile load to
        // report the sign flag.
        qdText1.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_LONG).show();

    }

    @Override
    public void getFailed(String message) {
        // Stops the spinner and shows the message. userEntity and the views keep their earlier
        // state, so a failed refresh leaves the last profile on screen.
        refreshLayout.setRefreshing(false);
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds an android.resource URI from a drawable id by joining the scheme, the package name,
     * the type name and the entry name with slashes. For example, an entry named avatar of type
     * drawable gives "drawable/avatar" after the package.
     */
    private String getResourcesUri(@DrawableRes int id) {
        Resources resources = getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + '/' +
                resources.getResourceTypeName(id) + '/' +
                resources.getResourceEntryName(id);
    }

}
