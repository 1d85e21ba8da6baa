/*
 * Builds the home screen: a banner carousel, a nearby-information list, video,
 * question-and-answer, group and article sections, an advert image and a row of shortcut buttons.
 * The root view is inflated once and kept. initView finds its views, initData gives each list
 * section a layout manager and an adapter over a list the fragment owns, and setData wires the
 * click handlers and starts the first load. getHomePage fetches one combined response, refills the
 * shared lists in place, then restarts the banner and notifies every adapter, and pull-to-refresh
 * repeats the same call. Taps open native screens or in-app web pages by path, and onResume
 * registers the stored user for push messages.
 */
package com.zalrivo.xuenongwang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.homepage.RvHomeArticleAdapter;
import com.zalrivo.xuenongwang.adapter.homepage.RvHomeInteractiveAdapter;
import com.zalrivo.xuenongwang.adapter.homepage.RvHomeNearByInformationAdapter;
import com.zalrivo.xuenongwang.adapter.homepage.RvHomeQuestionAndAnswerAdapter;
import com.zalrivo.xuenongwang.adapter.homepage.RvHomeVideoAdapter;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.AdvertView;
import com.zalrivo.xuenongwang.model.AskView;
import com.zalrivo.xuenongwang.model.ClassBannerBean;
import com.zalrivo.xuenongwang.model.ClassBean;
import com.zalrivo.xuenongwang.model.CoterieBean;
import com.zalrivo.xuenongwang.model.GetHomePageInfoOut;
import com.zalrivo.xuenongwang.ui.activity.coursedetail.CourseDetailsActivity;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.ui.base.BaseFragment;
import com.zalrivo.xuenongwang.util.ImageUtils;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.webview.MyWebViewActivity;
import com.zalrivo.xuenongwang.widget.PicassoRoundTransform;
import com.zalrivo.xuenongwang.widget.SpaceItemDecoration;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The section lists are created once in initData and afterwards only cleared and refilled, never
 * reassigned. That way getHomePage and the click handlers, which look items up by position, always
 * work on the same list objects.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached root view. Because it is kept when the view is re-created, initView runs only on the
     * first onCreateView, and every view field stays bound to this one tree.
     */
    private View mView;
    private RecyclerView mHomeNoticeRecyclerView;
    private RecyclerView mHomeVideoRecyclerView;
    private RecyclerView mHomeQuestionAndAnswerRecyclerView;
    private RecyclerView mHomeInteractiveRecyclerView;
    private RecyclerView mHomeArticleRecyclerView;
    private List<ClassBean> videoClassList;
    private RvHomeVideoAdapter rvHomeVideoAdapter;
    private List<AskView> askList;
    private RvHomeQuestionAndAnswerAdapter rvHomeQuestionAndAnswerAdapter;
    private List<CoterieBean> coterieBeans;
    private RvHomeInteractiveAdapter rvHomeInteractiveAdapter;
    private List<ClassBean> articleList;
    private RvHomeArticleAdapter rvHomeArticleAdapter;
    private SmartRefreshLayout mMainHomeSmartRefreshLayout;
    /**
     * Banner image URLs kept index-aligned with banners: entry i is the image for banners.get(i).
     * The banner click handler relies on this when it maps a tapped position back to its bean.
     */
    private ArrayList<String> mImgList;
    private Banner mHomeBanner;
    private List<ClassBannerBean> banners;
    private RvHomeNearByInformationAdapter rvHomeNearByInformationAdapter;
    private LinearLayout mHomeAdvertLl;
    private ImageView mHomeAdvertIv;
    /**
     * Both fields are set from the last response that carried an advert and stay unchanged when a
     * later response has none. onClick reads them when the advert image is tapped.
     */
    private String advertType;
    private String advertUrl = null ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds. Later calls return the same tree, so listeners
        // are not attached twice and fields set in initView still point at live views.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_main_home, container, false);
            initView(mView);
        } else {
            ViewGroup viewGroup = (ViewGroup) mView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mView);
            }
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        return mView;
    }

    /**
     * 初始化View
     */
    private void initView(@NonNull View view) {
        // The search bar is made focusable in touch mode and requests focus, so initial focus
        // lands on it rather than on another focusable view in the layout.
        LinearLayout searchLinearLayout = view.findViewById(R.id.ll_home_search);
        searchLinearLayout.setOnClickListener(this);
        searchLinearLayout.setFocusable(true);
        searchLinearLayout.setFocusableInTouchMode(true);
        searchLinearLayout.requestFocus();
        RelativeLayout addChannelRelativeLayout = view.findViewById(R.id.rl_home_add);
        addChannelRelativeLayout.setOnClickListener(this);
        ImageView imgIAsk = view.findViewById(R.id.rl_home_iAsk);
        imgIAsk.setOnClickListener(this);
        ImageView imgExpertAnswer = view.findViewById(R.id.rl_home_expertAnswer);
        imgExpertAnswer.setOnClickListener(this);
        LinearLayout byClassLinearLayout = view.findViewById(R.id.ll_home_subject);
        byClassLinearLayout.setOnClickListener(this);
        LinearLayout coterieLinearLayout = view.findViewById(R.id.ll_home_group);
        coterieLinearLayout.setOnClickListener(this);
        LinearLayout newsLinearLayout = view.findViewById(R.id.ll_home_news);
        newsLinearLayout.setOnClickListener(this);
        LinearLayout phasesLinearLayout = view.findViewById(R.id.ll_home_original);
        phasesLinearLayout.setOnClickListener(this);
        // Only lookups happen here. Layout managers, adapters and item listeners are attached
        // later, in initData and setData, which both depend on these fields being set.
        mHomeNoticeRecyclerView = view.findViewById(R.id.recyclerView_home_notice);
        TextView videoTextView = view.findViewById(R.id.textView_home_videoAll);
        videoTextView.setOnClickListener(this);
        mHomeVideoRecyclerView = view.findViewById(R.id.recyclerView_home_video);

        mHomeAdvertIv = view.findViewById(R.id.iv_home_advert);
        mHomeAdvertIv.setOnClickListener(this);

        TextView questionAndAnswerTextView = view.findViewById(R.id.textView_home_questionAndAnswerAll);
        questionAndAnswerTextView.setOnClickListener(this);
        mHomeQuestionAndAnswerRecyclerView = view.findViewById(R.id.recyclerView_home_questionAndAnswer);
        TextView interactiveTextView = view.findViewById(R.id.textView_home_interactiveAll);
        interactiveTextView.setOnClickListener(this);
        mHomeInteractiveRecyclerView = view.findViewById(R.id.recyclerView_home_interactive);
        TextView articleTextView = view.findViewById(R.id.textView_home_articleAll);
        articleTextView.setOnClickListener(this);
        mHomeArticleRecyclerView = view.findViewById(R.id.recyclerView_home_article);
        mMainHomeSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayout_main_home);
        mHomeAdvertLl = view.findViewById(R.id.ll_home_advert);
        mHomeBanner = view.findViewById(R.id.banner_home);
    }

    /**
     * Requires initView to have run, because it dereferences the recycler view fields. Each
     * backing list starts empty and is handed to its adapter, so every section is blank until
     * getHomePage fills it. The video and group sections are two-column grids with the same
     * spacing decoration. The question and article sections are vertical lists.
     */
    @Override
    protected void initData() {
        mImgList = new ArrayList<>();
        banners = new ArrayList<>();
        videoClassList = new ArrayList<>();
        mHomeVideoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvHomeVideoAdapter = new RvHomeVideoAdapter(getActivity(), videoClassList);
        mHomeVideoRecyclerView.addItemDecoration(new SpaceItemDecoration(45, 2));
        mHomeVideoRecyclerView.setAdapter(rvHomeVideoAdapter);

        askList = new ArrayList<>();
        mHomeQuestionAndAnswerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvHomeQuestionAndAnswerAdapter = new RvHomeQuestionAndAnswerAdapter(getContext(), askList);
        mHomeQuestionAndAnswerRecyclerView.setAdapter(rvHomeQuestionAndAnswerAdapter);

        coterieBeans = new ArrayList<>();
        mHomeInteractiveRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mHomeInteractiveRecyclerView.addItemDecoration(new SpaceItemDecoration(45, 2));
        rvHomeInteractiveAdapter = new RvHomeInteractiveAdapter(getContext(), coterieBeans);
        mHomeInteractiveRecyclerView.setAdapter(rvHomeInteractiveAdapter);

        articleList = new ArrayList<>();
        mHomeArticleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvHomeArticleAdapter = new RvHomeArticleAdapter(getContext(), articleList);
        mHomeArticleRecyclerView.setAdapter(rvHomeArticleAdapter);

    }

    /**
     * Requires initData to have run, since it dereferences the adapters built there. The first
     * fetch is started before the handlers are wired, and those handlers only read the lists when
     * a user taps an item.
     */
    @Override
    protected void setData() {
        this.getHomePage();
        // Pull-to-refresh reuses getHomePage. Its null-response and error paths stop the spinner
        // when it is refreshing, and so does the success path once the adapters have been
        // notified.
        mMainHomeSmartRefreshLayout.setOnRefreshListener(refreshLayout -> getHomePage());

        // Opens the native course screen. The position indexes videoClassList, and the class id is
        // passed under the extra key "classId".
        rvHomeVideoAdapter.setOnItemClickListener(position -> {
            ClassBean classBean = videoClassList.get(position);

            Intent intent = new Intent(getContext(), CourseDetailsActivity.class);
            intent.putExtra("classId", classBean.getId());
            startActivity(intent);
        });

        // Opens the question detail web page with the question id as a query parameter. For
        // example, id 42 gives "/pages/ask/detail/index.html?askId=42". The cast requires the host
        // activity to be a BaseActivity.
        rvHomeQuestionAndAnswerAdapter.setOnItemClickListener(position -> {
            StringBuilder sbTarget = new StringBuilder()
                    .append("/pages/ask/detail/index.html")
                    .append("?askId=").append(askList.get(position).getId());
            WebViewControl.load((BaseActivity) getContext(), sbTarget.toString());
        });

        // Group items build the group introduction path the same way, using the coterieId
        // parameter taken from coterieBeans at the tapped position.
        rvHomeInteractiveAdapter.setOnItemClickListener(position -> {
            CoterieBean coterieBean = coterieBeans.get(position);

            StringBuilder sbTarget = new StringBuilder()
                    .append("/pages/coterie/introduction/introduction.html")
                    .append("?coterieId=")
                    .append(coterieBean.getId());

            WebViewControl.load((BaseActivity) getContext(), sbTarget.toString());
        });
        // Unlike video items, articles open the web course page rather than the native course
        // screen, but with the same classId parameter.
        rvHomeArticleAdapter.setOnItemClickListener(position -> {
            ClassBean classBean = articleList.get(position);
            StringBuilder sbTarget = new StringBuilder()
                    .append("/pages/course/detail/index.html")
                    .append("?classId=")
                    .append(classBean.getId());
            WebViewControl.load((BaseActivity) getContext(), sbTarget.toString());
        });
        // The carousel plays on its own and changes page every 4000 ms.
        mHomeBanner.setBannerAnimation(Transformer.Default);
        mHomeBanner.isAutoPlay(true);
        mHomeBanner.setDelayTime(4000);
        mHomeBanner.setIndicatorGravity(6);
        // The position indexes banners, which getHomePage keeps aligned with mImgList. Type 1
        // opens the native course screen and type 2 the web course page, both using class_id. Type
        // 3 opens MyWebViewActivity with the banner's content and title. A null type or any other
        // value does nothing.
        mHomeBanner.setOnBannerListener(position -> {
            ClassBannerBean classBannerBean = banners.get(position);
            Integer type = classBannerBean.getType();
            if (type != null) {
                switch (type) {
                    case 1:
                        Intent intent = new Intent(getContext(), CourseDetailsActivity.class);
                        intent.putExtra("classId", classBannerBean.getClass_id());
                        startActivity(intent);
                        break;
                    case 2:
                        StringBuilder sbTarget = new StringBuilder()
                                .append("/pages/course/detail/index.html")
                                .append("?classId=")
                                .append(classBannerBean.getClass_id());
                        WebViewControl.load((BaseActivity) getContext(), sbTarget.toString());
                        break;
                    case 3:
                        Intent intent3 = new Intent(getContext(), MyWebViewActivity.class);
                        intent3.putExtra("content", classBannerBean.getContent());
                        intent3.putExtra("title", classBannerBean.getTitle());
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        });
        // Banner paths are the String URLs from mImgList, and the cast would fail for any other
        // object type. Each image is loaded with Picasso through PicassoRoundTransform.
        mHomeBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Picasso.with(context)
                        .load((String) path)
                        .transform(new PicassoRoundTransform())
                        .into(imageView);
            }
        });
        // Unlike the other sections, the nearby adapter is not given a fragment-owned list. It
        // receives its items through setDatas in getHomePage.
        rvHomeNearByInformationAdapter = new RvHomeNearByInformationAdapter();
        mHomeNoticeRecyclerView.setAdapter(rvHomeNearByInformationAdapter);
    }

    /**
     * A section is replaced only when the response holds a non-empty list for it, so a null or
     * empty section leaves the previous items on screen. Lists are cleared and refilled in place,
     * and the banner and all adapters are refreshed together at the end. The first argument passed
     * to the request is null.
     */
    private void getHomePage() {
        HttpManager.init(getActivity()).getHomePage(null, new BaseObserver<GetHomePageInfoOut>() {
            @Override
            protected void onHandleSuccess(GetHomePageInfoOut getHomePageInfoOut) {
                // A null response shows a toast and finishes the refresh spinner.
                if (getHomePageInfoOut != null) {
                    if (getHomePageInfoOut.getBanners() != null
                            && getHomePageInfoOut.getBanners().size() > 0) {
                        // Old images and banners are cleared only inside this branch, so a
                        // response without banners keeps the current carousel.
                        if (mImgList.size() > 0) {
                            mImgList.clear();
                        }
                        if (banners.size() > 0) {
                            banners.clear();
                        }
                        banners.addAll(getHomePageInfoOut.getBanners());
                        // Example: banners A, B (image URL null) and C. At i=0, A is added. At
                        // i=1, B is removed and i steps back to 0, then the loop moves i to 1,
                        // where C now sits, and C is added. Both lists end as A, C.
                        for (int i = 0; i < banners.size(); i++) {
                            ClassBannerBean classBannerBean = banners.get(i);
                            // A banner with a null entry or a null image URL is dropped from
                            // banners as it gets no entry in mImgList, so banner positions keep
                            // matching image positions.
                            if (classBannerBean != null && classBannerBean.getImgurl() != null)
                                mImgList.add(classBannerBean.getImgurl());
                            else
                                banners.remove(i--);
                        }
                    }
                    if (getHomePageInfoOut.getNearByList() != null
                            && getHomePageInfoOut.getNearByList().size() > 0) {
                        // Nearby items go straight to the adapter. A null or empty list keeps
                        // whatever the adapter last received.
                        rvHomeNearByInformationAdapter.setDatas(getHomePageInfoOut.getNearByList());
                    }
                    if (getHomePageInfoOut.getVideoClassList() != null
                            && getHomePageInfoOut.getVideoClassList().size() > 0) {
                        if (videoClassList.size() > 0) {
                            videoClassList.clear();
                        }
                        videoClassList.addAll(getHomePageInfoOut.getVideoClassList());
                    }
                    // The advert row is shown only when an image URL is present, and it is never
                    // hidden again in this method. Type and URL are stored even when null, and
                    // onClick checks them before use.
                    if (getHomePageInfoOut.getAdvert() != null) {
                        AdvertView advertView = getHomePageInfoOut.getAdvert();
                        if (advertView.getImg_url() != null) {
                            ImageUtils.loadImage(getContext(), advertView.getImg_url(), mHomeAdvertIv);
                            mHomeAdvertLl.setVisibility(View.VISIBLE);
                        }
                        advertType = advertView.getType();
                        advertUrl = advertView.getUrl();
                    }
                    if (getHomePageInfoOut.getAskList() != null
                            && getHomePageInfoOut.getAskList().size() > 0) {
                        if (askList.size() > 0) {
                            askList.clear();
                        }
                        askList.addAll(getHomePageInfoOut.getAskList());
                    }
                    if (getHomePageInfoOut.getCoterieBeans() != null
                            && getHomePageInfoOut.getCoterieBeans().size() > 0) {
                        if (coterieBeans.size() > 0) {
                            coterieBeans.clear();
                        }
                        coterieBeans.addAll(getHomePageInfoOut.getCoterieBeans());
                    }
                    if (getHomePageInfoOut.getArticleList() != null
                            && getHomePageInfoOut.getArticleList().size() > 0) {
                        if (articleList.size() > 0) {
                            articleList.clear();
                        }
                        articleList.addAll(getHomePageInfoOut.getArticleList());
                    }
                    // Runs after every list has been updated, so each adapter redraws from its
                    // refilled data. The banner gets mImgList again even if no banners came back.
                    // Any exception thrown here is logged instead of escaping the callback.
                    try {
                        mHomeBanner.setImages(mImgList);
                        mHomeBanner.start();
                        rvHomeNearByInformationAdapter.notifyDataSetChanged();
                        rvHomeVideoAdapter.notifyDataSetChanged();
                        rvHomeQuestionAndAnswerAdapter.notifyDataSetChanged();
                        rvHomeInteractiveAdapter.notifyDataSetChanged();
                        rvHomeArticleAdapter.notifyDataSetChanged();
                        // isRefreshing also covers the first load, which setData starts without
                        // any pull gesture, so finishRefresh is called only when a refresh is
                        // actually showing.
                        if (mMainHomeSmartRefreshLayout != null && mMainHomeSmartRefreshLayout.isRefreshing()) {
                            mMainHomeSmartRefreshLayout.finishRefresh();
                        }
                    } catch (Exception e) {
                        Logger.e(e, e.getMessage());
                    }
                } else {
                    ToastUtils.getInstance().showToast("暂无首页数据");
                    if (mMainHomeSmartRefreshLayout != null && mMainHomeSmartRefreshLayout.isRefreshing()) {
                        mMainHomeSmartRefreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            protected void onHandleError(String msg) {
                // The base class's error handling runs before the spinner is stopped.
                super.onHandleError(msg);
                // A refused or failed request also finishes the refresh spinner.
                if (mMainHomeSmartRefreshLayout != null && mMainHomeSmartRefreshLayout.isRefreshing()) {
                    mMainHomeSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the user id and push tag are sent again each time the fragment
        // returns to the foreground. A stored user id of 0 skips both registrations.
        SharedpfUtils sharedpfUtils = SharedpfUtils.getInstance(getActivity());
        int userId = sharedpfUtils.getUserId();
        Set<String> tagSet = new HashSet<>();
        if (userId != 0) {
            // The same id, as a string, goes to YoniClient and, as the only tag, to JPush. The
            // alias argument is null.
            YoniClient.getInstance().setUserId(String.valueOf(userId));
            tagSet.add(String.valueOf(userId));
            JPushInterface.setAliasAndTags(requireActivity(), null, tagSet, (code, alias, tags) -> {
                // Only the result code is used. Zero is logged as success, 6002 is logged with the
                // timeout message, and any other code is logged as an error with its value.
                if (code != 0) {
                    switch (code) {
                        case 6002:
                            Logger.d("JIGUANG", "Failed to set alias and tags due to timeout. Try again after 60s");
                            break;
                        default:
                            Logger.e("JIGUANG", "Failed with errorCode = " + code);
                            break;
                    }
                } else {
                    Logger.d("JIGUANG", "Set tag and alias success");
                }
            });
        }
        // super.onResume is called only after the push registration has been started.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Handles taps for the shortcuts registered in initView. The channel, original and ask
        // buttons first check the stored login flag. If it is not set, they show a toast and open
        // LoginActivity. The other shortcuts load their web page directly. Every load casts the
        // host activity to BaseActivity.
        switch (v.getId()) {
            case R.id.ll_home_search:
                // The search bar loads the web course detail page with no query parameters.
                WebViewControl.load((BaseActivity) getActivity(), "/pages/course/detail/index.html");
                break;
            case R.id.rl_home_add:
                if (SharedpfUtils.getInstance(getActivity()).isLogin()) {
                    WebViewControl.load((BaseActivity) getActivity(), "/pages/home/channel/index.html");
                } else {
                    ToastUtils.getInstance().showToast("您还未登录");
                    gotoActivity(LoginActivity.class);
                }
                break;
            // The subject shortcut and both the article and video "all" links load the same course
            // index page.
            case R.id.ll_home_subject:
                WebViewControl.load((BaseActivity) getActivity(), "/pages/course/index/index.html");
                break;
            case R.id.ll_home_group:
                WebViewControl.load((BaseActivity) getActivity(), "/pages/coterie/index/index.html");
                break;
            case R.id.ll_home_news:
                WebViewControl.load((BaseActivity) getActivity(), "/pages/news/index/index.html");
                break;
            case R.id.ll_home_original:
                if (SharedpfUtils.getInstance(getContext()).isLogin()) {
                    WebViewControl.load((BaseActivity) getActivity(), "/pages/mood/index/index.html");
                } else {
                    ToastUtils.getInstance().showToast("您还未登录");
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.rl_home_iAsk:
                if (SharedpfUtils.getInstance(getContext()).isLogin()) {
                    WebViewControl.load((BaseActivity) getActivity(), "/pages/ask/add/index.html");
                } else {
                    ToastUtils.getInstance().showToast("您还未登录");
                    gotoActivity(LoginActivity.class);
                }
                break;
            // The expert-answer button and the question "all" link both open the question index
            // page, and neither needs a login.
            case R.id.rl_home_expertAnswer:
                WebViewControl.load((BaseActivity) getActivity(), "/pages/ask/index/index.html");
                break;
            case R.id.textView_home_articleAll:
                WebViewControl.load((BaseActivity) getActivity(), "/pages/course/index/index.html");
                break;
            case R.id.textView_home_interactiveAll:
                WebViewControl.load((BaseActivity) getActivity(), "/pages/coterie/allCoterie/index.html");
                break;
            case R.id.textView_home_videoAll:
                WebViewControl.load((BaseActivity) getActivity(), "/pages/course/index/index.html");
                break;
            case R.id.textView_home_questionAndAnswerAll:
                WebViewControl.load((BaseActivity) getActivity(), "/pages/ask/index/index.html");
                break;
            case R.id.iv_home_advert:
                // Opens the advert URL only when the stored type is "1" and the URL is non-empty.
                // Both values come from the last response that carried an advert. Otherwise the
                // tap does nothing.
                if (advertType != null && advertType.equals("1") && !StringUtils.isEmpty(advertUrl)) {
                    Intent intent2 = new Intent(getContext(), MyWebViewActivity.class);
                    intent2.putExtra("url", advertUrl);
                    // The web screen gets the fixed title "广告" rather than one from the response.
                    intent2.putExtra("title", "广告");
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

}
