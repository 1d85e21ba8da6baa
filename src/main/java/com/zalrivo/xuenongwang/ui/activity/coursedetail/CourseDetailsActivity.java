/*
 * Shows one course's detail page: a video area, title, study count, lesson count, price and a
 * three-tab area for introduction, chapters and comments. initData resolves classId and sets up
 * the wake lock, the video area height and EventBus. Each onResume re-requests the course detail,
 * and the reply fills the views and records the first section's video id, title and free flag.
 * Play taps and ClassSectionModel events both fetch a play auth for the current video_id and hand
 * it to the player view, while a tap on a non-free video opens PurchaseVideoActivity instead. Tab
 * switches hide and show lazily created fragments, and pull-to-refresh on the comment tab is
 * posted as EventBus strings and ended when a "刷新完成" string arrives.
 */
package com.zalrivo.xuenongwang.ui.activity.coursedetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.ClassSectionModel;
import com.zalrivo.xuenongwang.model.CollectionClassIn;
import com.zalrivo.xuenongwang.model.CollectionClassOut;
import com.zalrivo.xuenongwang.model.GetClassDetailIn;
import com.zalrivo.xuenongwang.model.GetClassDetailOut;
import com.zalrivo.xuenongwang.model.GetPlayAuthIn;
import com.zalrivo.xuenongwang.model.GetPlayAuthOut;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.ui.base.BaseActivity;
import com.zalrivo.xuenongwang.ui.fragment.courseDetail.ChapterFragment;
import com.zalrivo.xuenongwang.ui.fragment.courseDetail.CommentFragment;
import com.zalrivo.xuenongwang.ui.fragment.courseDetail.IntroductionFragment;
import com.zalrivo.xuenongwang.util.DensityUtils;
import com.zalrivo.xuenongwang.util.ImageUtils;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情
 */
@SuppressLint("InvalidWakeLockTag")
public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * 顶部布局
     */
    private ImageView mCollectTopbarImage;
    /**
     * Title bar row, hidden while a video plays and in landscape, and shown again when playback
     * completes or the screen turns to portrait.
     */
    private RelativeLayout mTopLayoutRl;

    /**
     * Cover image loaded from the detail reply's classImg; hidden while a video plays and shown
     * again when playback completes.
     */
    private ImageView mBgVideoCourseDetailIv;

    /**
     * 视频播放布局
     */
    private ImageView mPlayVideoCourseDetailIv;
    /**
     * Container of the video area. Its height is set in initData and set again on each orientation
     * change while a player view is held.
     */
    private RelativeLayout mCourseDetailVideoRl;

    /**
     * 课程信息表
     */
    private TextView mCourseDetailTitleTv;
    private TextView mCourseDetailClassHourTv;//课时
    private TextView mCourseDetailPeopleTv;

    /**
     * Bottom bar, hidden in landscape and shown in portrait by onConfigurationChanged.
     */
    private LinearLayout mCourseDetailBottomLl;


    /**
     * Tab fragments are created on first selection and kept here so later switches can hide and
     * show the same instances; null means not yet added, or dropped by setDefaultFragment.
     */
    private CommentFragment commentFragment;
    private IntroductionFragment introductionFragment;
    private ChapterFragment chapterFragment;

    /**
     * 自定义播放器
     */
    AliyunVodPlayerView mCourseDetailAliyunVodPlayerView;
    /**
     * Created once in initData, acquired on every resume and released on every stop.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Lets only the first successful detail reply install the introduction tab; the replies
     * fetched on later resumes leave the tabs alone.
     */
    private boolean isFirst = true;

    /**
     * Copied from the detail reply only when non-null and passed to fragments as arguments. A tab
     * created before the first reply gets whatever is held then, possibly null.
     */
    private String descTarget;
    private String desc;

    /**
     * Resolved in initData from the intent extra, or from _params when the extra is missing or
     * empty; sent with the detail, collection and purchase requests.
     */
    private String classId = null;

    /**
     * Starts true and changes only when a reply carries a non-null showPurchase: 1 gives true, any
     * other value false. Tab switches and portrait rotation apply it to the pay button again.
     */
    private boolean showPurchase = true;//课程是否可购买

    private TextView tv_course_detail_pay;//付款价格
    private Button mCourseDetailPayBt;//购买课程按钮


    /**
     * Video id, title and free flag of the section to play. The first section of each detail reply
     * sets them and each ClassSectionModel event overwrites them, so the later of the two wins.
     */
    String video_id = null;//视频id
    String videoTitle;

    /**
     * True only when isFree equals 1; null or 0 gives false.
     */
    private boolean videoIsFree = false;//是否是试听的视频
    /**
     * True when the last detail reply had a non-empty section list; without it the play button
     * only shows the no-video toast.
     */
    private boolean flag = false;

    private ClassicsHeader mClassicsHeader;
    private ClassicsFooter mClassicsFooter;
    /**
     * Refresh layout around the tab area; pull-down and load-more are switched on only for the
     * comment tab.
     */
    private SmartRefreshLayout mVideoCommentSmartRefreshLayout;

    /**
     * Looks up every view and wires the click and tab listeners. initData calls it first because
     * every later step reads these fields.
     */
    private void initView() {
        findViewById(R.id.rl_titlebar_back).setOnClickListener(this);
        mCollectTopbarImage = findViewById(R.id.image_collect_topbar);
        mCollectTopbarImage.setOnClickListener(this);
        mTopLayoutRl = findViewById(R.id.rl_top_layout_course);

        mBgVideoCourseDetailIv = findViewById(R.id.iv_bg_video_course_detail);

        mPlayVideoCourseDetailIv = findViewById(R.id.iv_play_video_course_detail);
        mPlayVideoCourseDetailIv.setOnClickListener(this);
        mCourseDetailVideoRl = findViewById(R.id.rl_course_detail_video);

        mCourseDetailTitleTv = findViewById(R.id.tv_course_detail_title);
        mCourseDetailClassHourTv = findViewById(R.id.tv_course_detail_classHour);
        mCourseDetailPeopleTv = findViewById(R.id.tv_course_detail_people);

        // Kept local; after setup only its checked-change listener is needed.
        RadioGroup mCourseDetailRg = findViewById(R.id.rg_course_detail);

        mCourseDetailBottomLl = findViewById(R.id.ll_course_detail_bottom);


        mCourseDetailRg.setOnCheckedChangeListener(this);

        mCourseDetailPayBt = this.findViewById(R.id.bt_course_detail_pay);
        mCourseDetailPayBt.setOnClickListener(this);

        tv_course_detail_pay = findViewById(R.id.tv_course_detail_pay);

        mClassicsHeader = this.findViewById(R.id.classicsHeader);
        mClassicsFooter = this.findViewById(R.id.classicsFooter);
        mVideoCommentSmartRefreshLayout = findViewById(R.id.smartRefreshLayout_videoComment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_details;
    }

    /**
     * Both hooks are left empty; the page is filled by initData and by getClassDetail on resume.
     */
    @Override
    protected void addViewLayout() {

    }

    @Override
    protected void setData() {
    }

    @Override
    protected void initData() {
        // Registering with EventBus here pairs with the unregister in onDestroy.
        initView();
        classId = getIntent().getStringExtra("classId");
        // An empty extra counts as missing. Any exception while reading or decoding the fallback
        // is logged and leaves classId as it was, possibly null or empty.
        if (classId == null || (classId != null && classId.isEmpty())) {
            try {
                String url = _params.get("classId");
                classId = URLDecoder.decode(url);
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        // The null check keeps one wake lock for the activity; the tag string is only a label for
        // the lock.
        if (wakeLock == null) {
            //获取电源管理器对象
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "CourseDetailsActivity");
            // Not reference counted, so the single release in onStop undoes however many acquires
            // onResume has made.
            wakeLock.setReferenceCounted(false);
        }
        //动态设置布局1.6:1
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCourseDetailVideoRl.getLayoutParams();
        // Height for the 1.6 ratio comes from DensityUtils. The first portrait configuration
        // change that arrives while a player view is held replaces it with a 9:16 height.
        layoutParams.height = DensityUtils.getAutoHeight(this, 1.6f);
        mCourseDetailVideoRl.setLayoutParams(layoutParams);
        EventBus.getDefault().register(this);

        // Pull-down and load-more do no loading here. They only post a string on EventBus, and the
        // spinners stay active until onMainEvent(String) receives "刷新完成".
        mVideoCommentSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            EventBus.getDefault().post("下拉刷新");
        });
        mVideoCommentSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            EventBus.getDefault().post("上拉加载");
        });
    }

    /**
     * 课程详情
     */
    private void getClassDetail() {
        // Always asks for page 1 with size 10. It is called from every onResume and after a "购买成功"
        // event, so the page is read again after either.
        GetClassDetailIn getClassDetailIn = new GetClassDetailIn();
        getClassDetailIn.setClassId(classId);
        getClassDetailIn.setPageIndex(1);
        getClassDetailIn.setPageSize(10);
        // The callback updates only the values that are non-null in the reply, so a field the
        // reply omits keeps what the previous reply set.
        HttpManager.init(this).getClassDetail(getClassDetailIn, new BaseObserver<GetClassDetailOut>() {

            @Override
            protected void onHandleSuccess(GetClassDetailOut data) {
                if (data != null) {
                    if (data.getDescTarget() != null) {
                        descTarget = data.getDescTarget();
                    }
                    if (data.getDesc() != null) {
                        desc = data.getDesc();
                    }
                    // Comes after descTarget and desc are stored so the introduction fragment
                    // receives them in its arguments.
                    if (isFirst) {
                        setDefaultFragment();
                        isFirst = false;
                    }
                    // The price text is shown as sent and later copied from this view into the
                    // purchase intent.
                    if (data.getPrice() != null) {
                        tv_course_detail_pay.setText(data.getPrice());
                        tv_course_detail_pay.setTextColor(Color.parseColor("#fffb5851"));
                    }
                    if (data.getClassImg() != null) {
                        ImageUtils.loadImage(CourseDetailsActivity.this, data.getClassImg(), mBgVideoCourseDetailIv);
                    }
                    if (data.getTitle() != null) {
                        mCourseDetailTitleTv.setText(data.getTitle());
                    }
                    if (data.getLookCount() != null) {
                        mCourseDetailPeopleTv.setText("共" + data.getLookCount() + "人学习");
                    }
                    if (data.getSectionSize() != null) {
                        mCourseDetailClassHourTv.setText("课时：" + data.getSectionSize() + "课时");
                    }
                    if (data.getIsCollection() != null) {
                        // 0 shows the uncollected icon; any other value shows the collected one.
                        mCollectTopbarImage.setImageResource(data.getIsCollection() == 0 ? R.mipmap.uncollect_topbar : R.mipmap.collect_topbar);
                    }
                    if (data.getShowPurchase() != null) {
                        showPurchase = data.getShowPurchase().intValue() == 1;
                        mCourseDetailPayBt.setVisibility(showPurchase ? View.VISIBLE : View.GONE);
                    }

                    //如果有可播放视频
                    if (data.getSectionList() != null && data.getSectionList().size() > 0) {
                        ClassSectionModel model = data.getSectionList().get(0);
                        if (model != null) {
                            video_id = model.getVideo_id();
                            Integer isTrysee = model.getIsFree();
                            videoIsFree = (isTrysee != null && isTrysee == 1) ? true : false;
                            videoTitle = model.getName();
                        }
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else {
                    // A null reply only shows a toast; flag and all other fields stay unchanged.
                    ToastUtils.getInstance().showToast("暂无课程详情");
                }
            }
        });
    }

    /**
     * 设置默认显示的页面
     */
    private void setDefaultFragment() {
        // The bundle carries descTarget, classId and desc under the same keys that
        // onCheckedChanged uses.
        introductionFragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("descTarget", descTarget);
        bundle.putString("classId", classId);
        bundle.putString("desc", desc);
        introductionFragment.setArguments(bundle);
        // Uses replace, whereas tab switches use add/hide/show. The tab handler later hides this
        // same instance through introductionFragment. A tab opened before this point is removed by
        // the replace, so it is built again when chosen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_course_detail_fragment, introductionFragment).commit();
        // Drops references to the other tabs so that the next selection creates and adds fresh
        // instances.
        chapterFragment = null;
        commentFragment = null;

        // The introduction tab is shown first, so pull-down and load-more start disabled until the
        // comment tab is chosen.
        mVideoCommentSmartRefreshLayout.setEnableLoadMore(false);
        mVideoCommentSmartRefreshLayout.setEnableAutoLoadMore(false);
        mVideoCommentSmartRefreshLayout.setEnableRefresh(false);
        mVideoCommentSmartRefreshLayout.setEnableHeaderTranslationContent(false);
        mVideoCommentSmartRefreshLayout.setEnableFooterTranslationContent(false);
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks are needed because each tab exists only after it has first been chosen.
        if (commentFragment != null) {
            transaction.hide(commentFragment);
        }
        if (introductionFragment != null) {
            transaction.hide(introductionFragment);
        }
        if (chapterFragment != null) {
            transaction.hide(chapterFragment);
        }
    }


    @Override
    public void onClick(View v) {
        // Play, collect and pay each check login first; when not logged in they show a toast and
        // open LoginActivity.
        switch (v.getId()) {
            case R.id.rl_titlebar_back://返回
                finish();
                break;
            case R.id.iv_play_video_course_detail://点击开始播放视频
                // Decision order: login, then flag, then videoIsFree. A non-free first section
                // opens PurchaseVideoActivity instead of playing.
                if (SharedpfUtils.getInstance(this).isLogin()) {
                    if (flag) {
                        if (videoIsFree) {
                            try {
                                //此处应该判断下能播放的是那个视频
                                mPlayVideoCourseDetailIv.setVisibility(View.GONE);
                                mBgVideoCourseDetailIv.setVisibility(View.GONE);

                                if (video_id != null && !video_id.isEmpty()) {
                                    // The player field is cleared and looked up again from the
                                    // layout.
                                    if (mCourseDetailAliyunVodPlayerView != null) {
                                        mCourseDetailAliyunVodPlayerView.setVisibility(View.GONE);
                                        mCourseDetailAliyunVodPlayerView = null;
                                    }

                                    mCourseDetailAliyunVodPlayerView = this.findViewById(R.id.aliyunVodPlayerView_course_detail);
                                    mCourseDetailAliyunVodPlayerView.setVisibility(View.VISIBLE);

                                    // The auth request is asynchronous. setAuthInfo runs when the
                                    // reply arrives, which comes after the start call further down
                                    // has already been made.
                                    GetPlayAuthIn playAuthIn = new GetPlayAuthIn();
                                    playAuthIn.setUserId(SharedpfUtils.getInstance(this).getUserId());
                                    playAuthIn.setVideoId(video_id);
                                    HttpManager.init(this).getPlayAuth(playAuthIn, new BaseObserver<GetPlayAuthOut>() {
                                        @Override
                                        protected void onHandleSuccess(GetPlayAuthOut data) {
                                            try {
                                                // Any exception while building or applying the auth,
                                                // including one from a null reply, is caught and
                                                // logged.
                                                String playAuth = data.getPlayAuthString();
                                                AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                                                builder.setVid(video_id);
                                                builder.setPlayAuth(playAuth);
                                                builder.setTitle(videoTitle);
                                                // Quality is always "OD". vid and title are read
                                                // from the fields when the reply arrives, so they
                                                // hold the values current at that time.
                                                builder.setQuality("OD");
                                                mCourseDetailAliyunVodPlayerView.setAuthInfo(builder.build());
                                            } catch (Exception e) {
                                                Logger.e(e, e.getMessage());
                                            }
                                        }
                                    });

                                    // A replay requests a fresh auth instead of reusing the
                                    // earlier one, applies it, and starts playback 1500 ms later.
                                    mCourseDetailAliyunVodPlayerView.setOnRePlayListener(() -> {
                                        GetPlayAuthIn rePlayPlayAuthIn = new GetPlayAuthIn();
                                        rePlayPlayAuthIn.setVideoId(video_id);
                                        rePlayPlayAuthIn.setUserId(SharedpfUtils.getInstance(CourseDetailsActivity.this).getUserId());
                                        HttpManager.init(CourseDetailsActivity.this).getPlayAuth(rePlayPlayAuthIn, new BaseObserver<GetPlayAuthOut>() {
                                            @Override
                                            protected void onHandleSuccess(GetPlayAuthOut data) {
                                                String playAuth = data.getPlayAuthString();
                                                AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                                                builder.setVid(video_id);
                                                builder.setPlayAuth(playAuth);
                                                builder.setTitle(videoTitle);
                                                builder.setQuality("OD");
                                                mCourseDetailAliyunVodPlayerView.setAuthInfo(builder.build());

                                                new Handler().postDelayed(() -> {
                                                    try {
                                                        mCourseDetailAliyunVodPlayerView.start();
                                                        mCourseDetailAliyunVodPlayerView.setAutoPlay(true);
                                                    } catch (Exception e) {
                                                        Logger.e(e.getMessage(), e);
                                                    }
                                                }, 1500);
                                            }
                                        });
                                    });
                                } else {
                                    ToastUtils.getInstance().showToast("暂无视频可播放");
                                }

                                //开始播放
                                try {
                                    // Runs right after the auth request is sent, without waiting
                                    // for its reply; an exception here is logged and the rest of
                                    // the tap still runs.
                                    mCourseDetailAliyunVodPlayerView.start();
                                    mCourseDetailAliyunVodPlayerView.setAutoPlay(true);
                                } catch (Exception e) {
                                    Logger.e(e.getMessage(), e);
                                }

                                // Hides the title bar for playback; the completion listener below
                                // shows it again along with the cover and play icon.
                                mTopLayoutRl.setVisibility(View.GONE);

                                //播放结束监听
                                mCourseDetailAliyunVodPlayerView.setOnCompletionListener(() -> {
                                    // On completion the cover, play icon and title bar come back
                                    // and autoplay is switched off.
                                    mPlayVideoCourseDetailIv.setVisibility(View.VISIBLE);
                                    mBgVideoCourseDetailIv.setVisibility(View.VISIBLE);
                                    mTopLayoutRl.setVisibility(View.VISIBLE);
                                    //关闭自动播放
                                    mCourseDetailAliyunVodPlayerView.setAutoPlay(false);
                                });
                            } catch (Exception e) {
                                Logger.e(e, e.getMessage());
                            }
                        } else {
                            // The price and title in the intent are read back from the views, so
                            // they hold whatever the views show when tapped.
                            Intent intent = new Intent(CourseDetailsActivity.this, PurchaseVideoActivity.class);
                            intent.putExtra("classId", classId);
                            intent.putExtra("price", tv_course_detail_pay.getText().toString().trim());
                            intent.putExtra("title", mCourseDetailTitleTv.getText().toString().trim());
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.getInstance().showToast("暂无视频可播放");
                    }
                } else {
                    ToastUtils.getInstance().showToast("您还未登录");
                    gotoActivity(LoginActivity.class, false);
                }
                break;
            case R.id.image_collect_topbar://收藏
                if (SharedpfUtils.getInstance(this).isLogin()) {
                    // The request carries only classId. The reply's isCollection decides the icon
                    // and toast, with 0 meaning not collected.
                    CollectionClassIn collectionClassIn = new CollectionClassIn();
                    collectionClassIn.setClassId(classId);
                    HttpManager.init(this).collectionClass(collectionClassIn, new BaseObserver<CollectionClassOut>() {
                        @Override
                        protected void onHandleSuccess(CollectionClassOut data) {
                            if (data != null) {
                                if (data.getIsCollection() == 0) {
                                    mCollectTopbarImage.setImageResource(R.mipmap.uncollect_topbar);
                                    ToastUtils.getInstance().showToast("已取消收藏");
                                } else {
                                    mCollectTopbarImage.setImageResource(R.mipmap.collect_topbar);
                                    ToastUtils.getInstance().showToast("已添加收藏");
                                }
                            }
                        }
                    });
                } else {
                    ToastUtils.getInstance().showToast("您还未登录");
                    gotoActivity(LoginActivity.class, false);
                }
                break;
            case R.id.bt_course_detail_pay://购买课程按钮
                if (SharedpfUtils.getInstance(this).isLogin()) {
                    // Same intent as a tap on a non-free video: classId plus the price and title
                    // text read from the views.
                    Intent intent = new Intent(CourseDetailsActivity.this, PurchaseVideoActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("price", tv_course_detail_pay.getText().toString().trim());
                    intent.putExtra("title", mCourseDetailTitleTv.getText().toString().trim());
                    startActivity(intent);
                } else {
                    ToastUtils.getInstance().showToast("您还未登录");
                    gotoActivity(LoginActivity.class, false);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each switch hides every created tab, then shows the chosen one or creates and adds it.
        // The bundle is used only when a new fragment is created.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("descTarget", descTarget);
        bundle.putString("classId", classId);
        bundle.putString("desc", desc);
        // The pay button's visibility is set from showPurchase again on every switch.
        mCourseDetailPayBt.setVisibility(showPurchase ? View.VISIBLE : View.GONE);
        hideFragments(ft);
        switch (checkedId) {
            case R.id.rb_course_detail_introduction://课程介绍
                if (introductionFragment == null) {
                    introductionFragment = new IntroductionFragment();
                    introductionFragment.setArguments(bundle);
                    ft.add(R.id.fl_course_detail_fragment, introductionFragment);
                } else {
                    ft.show(introductionFragment);
                }
                // The introduction and chapter tabs turn refresh and load-more off; only the
                // comment tab turns them on.
                mVideoCommentSmartRefreshLayout.setEnableLoadMore(false);
                mVideoCommentSmartRefreshLayout.setEnableAutoLoadMore(false);
                mVideoCommentSmartRefreshLayout.setEnableRefresh(false);
                mVideoCommentSmartRefreshLayout.setEnableHeaderTranslationContent(false);
                mVideoCommentSmartRefreshLayout.setEnableFooterTranslationContent(false);
                break;
            case R.id.rb_course_detail_chapter://章节
                if (chapterFragment == null) {
                    chapterFragment = new ChapterFragment();
                    chapterFragment.setArguments(bundle);
                    ft.add(R.id.fl_course_detail_fragment, chapterFragment);
                } else {
                    ft.show(chapterFragment);
                }
                mVideoCommentSmartRefreshLayout.setEnableLoadMore(false);
                mVideoCommentSmartRefreshLayout.setEnableAutoLoadMore(false);
                mVideoCommentSmartRefreshLayout.setEnableRefresh(false);
                mVideoCommentSmartRefreshLayout.setEnableHeaderTranslationContent(false);
                mVideoCommentSmartRefreshLayout.setEnableFooterTranslationContent(false);
                break;
            case R.id.rb_course_detail_comment://评论
                if (commentFragment == null) {
                    commentFragment = new CommentFragment();
                    commentFragment.setArguments(bundle);
                    ft.add(R.id.fl_course_detail_fragment, commentFragment);
                } else {
                    ft.show(commentFragment);
                }
                // Enables pull-down and load-more, whose listeners in initData post strings on
                // EventBus.
                mVideoCommentSmartRefreshLayout.setEnableLoadMore(true);
                mVideoCommentSmartRefreshLayout.setEnableAutoLoadMore(true);
                mVideoCommentSmartRefreshLayout.setEnableRefresh(true);
                mVideoCommentSmartRefreshLayout.setEnableHeaderTranslationContent(true);
                mVideoCommentSmartRefreshLayout.setEnableFooterTranslationContent(true);
                break;
        }
        // One commit applies the hides and the chosen show or add together as a single
        // transaction.
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCourseDetailAliyunVodPlayerView != null) {
            // Forwards lifecycle events to the player only while a player view is held, that is
            // once a section has been played.
            mCourseDetailAliyunVodPlayerView.onResume();
        }
        // Each resume acquires the lock again; onStop's single release ends it because the lock is
        // not reference counted.
        if (wakeLock != null) {
            //申请wakeLock
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        }
        //初始化视频详情
        getClassDetail();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Player stop is passed on only once a player view is held. The release is wrapped so that
        // any exception from it is logged instead of thrown.
        if (mCourseDetailAliyunVodPlayerView != null) {
            mCourseDetailAliyunVodPlayerView.onStop();
        }
        try {
            if (wakeLock != null) {
                //释放wakeLock，CPU可能会休眠
                wakeLock.release();
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops EventBus deliveries before the player is torn down.
        EventBus.getDefault().unregister(this);
        if (mCourseDetailAliyunVodPlayerView != null) {
            mCourseDetailAliyunVodPlayerView.disableNativeLog();
            mCourseDetailAliyunVodPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout changes only happen once a player view is held; before any playback, a rotation
        // leaves the page as it is.
        if (mCourseDetailAliyunVodPlayerView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //转为竖屏了。
                mTopLayoutRl.setVisibility(View.VISIBLE);
                mCourseDetailBottomLl.setVisibility(View.VISIBLE);
                mClassicsHeader.setVisibility(View.VISIBLE);
                mClassicsFooter.setVisibility(View.VISIBLE);
                //底部支付按钮由是否可购买决定
                mCourseDetailPayBt.setVisibility(showPurchase ? View.VISIBLE : View.GONE);
                //重新显示手机顶部信息栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mCourseDetailAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                // Portrait height is 9/16 of the screen width, truncated: a width of 1080 px gives
                // 607.5, stored as 607.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCourseDetailVideoRl.getLayoutParams();
                layoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mCourseDetailVideoRl.setLayoutParams(layoutParams);

                mCourseDetailAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //转到横屏了。
                //隐藏状态栏
                mTopLayoutRl.setVisibility(View.GONE);
                mCourseDetailBottomLl.setVisibility(View.GONE);
                mCourseDetailPayBt.setVisibility(View.GONE);
                mClassicsHeader.setVisibility(View.GONE);
                mClassicsFooter.setVisibility(View.GONE);

                // The window fullscreen flag together with the player's system UI flags hides the
                // status and navigation bars; the portrait branch clears the window flag and
                // resets the UI flag.
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mCourseDetailAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);


                // Both dimensions match the parent, so the video container fills the screen.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCourseDetailVideoRl.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mCourseDetailVideoRl.setLayoutParams(layoutParams);

                mCourseDetailAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full);
            }
        }
    }

    /**
     * Receives ClassSectionModel events on the main thread and plays that section at once. It
     * overwrites the video fields, requests a new play auth and starts the player, following the
     * same steps as a free play tap. videoIsFree is only stored here, for the play button's later
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ClassSectionModel event) {
        if (event != null) {
            try {
                video_id = event.getVideo_id();
                Integer isTrysee = event.getIsFree();
                videoIsFree = (isTrysee != null && isTrysee == 1) ? true : false;
                videoTitle = event.getName();

                // A null or empty id stops here with a toast, after the fields have already been
                // overwritten.
                if (video_id != null && !video_id.isEmpty()) {
                    mPlayVideoCourseDetailIv.setVisibility(View.GONE);
                    mBgVideoCourseDetailIv.setVisibility(View.GONE);
                    if (mCourseDetailAliyunVodPlayerView != null) {
                        mCourseDetailAliyunVodPlayerView = null;
                    }

                    mCourseDetailAliyunVodPlayerView = this.findViewById(R.id.aliyunVodPlayerView_course_detail);
                    mCourseDetailAliyunVodPlayerView.setVisibility(View.VISIBLE);

                    GetPlayAuthIn playAuthIn = new GetPlayAuthIn();
                    playAuthIn.setUserId(SharedpfUtils.getInstance(CourseDetailsActivity.this).getUserId());
                    playAuthIn.setVideoId(video_id);
                    HttpManager.init(CourseDetailsActivity.this).getPlayAuth(playAuthIn, new BaseObserver<GetPlayAuthOut>() {
                        @Override
                        protected void onHandleSuccess(GetPlayAuthOut data) {
                            try {
                                String playAuth = data.getPlayAuthString();
                                AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                                builder.setVid(video_id);
                                builder.setPlayAuth(playAuth);
                                builder.setTitle(videoTitle);
                                builder.setQuality("OD");
                                mCourseDetailAliyunVodPlayerView.setAuthInfo(builder.build());
                            } catch (Exception e) {
                                Logger.e(e, e.getMessage());
                            }
                        }
                    });

                    // Same replay handling as the play tap: a fresh auth, then a start 1500 ms
                    // after applying it.
                    mCourseDetailAliyunVodPlayerView.setOnRePlayListener(() -> {
                        GetPlayAuthIn rePlayPlayAuthIn = new GetPlayAuthIn();
                        rePlayPlayAuthIn.setVideoId(video_id);
                        rePlayPlayAuthIn.setUserId(SharedpfUtils.getInstance(CourseDetailsActivity.this).getUserId());
                        HttpManager.init(CourseDetailsActivity.this).getPlayAuth(rePlayPlayAuthIn, new BaseObserver<GetPlayAuthOut>() {
                            @Override
                            protected void onHandleSuccess(GetPlayAuthOut data) {
                                String playAuth = data.getPlayAuthString();
                                AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                                builder.setVid(video_id);
                                builder.setPlayAuth(playAuth);
                                builder.setTitle(videoTitle);
                                builder.setQuality("OD");
                                mCourseDetailAliyunVodPlayerView.setAuthInfo(builder.build());

                                new Handler().postDelayed(() -> {
                                    try {
                                        mCourseDetailAliyunVodPlayerView.start();
                                        mCourseDetailAliyunVodPlayerView.setAutoPlay(true);
                                    } catch (Exception e) {
                                        Logger.e(e.getMessage(), e);
                                    }
                                }, 1500);
                            }
                        });
                    });
                } else {
                    ToastUtils.getInstance().showToast("暂无视频可播放");
                    return;
                }

                //开始播放
                try {
                    // Started right after the auth request is sent, as in the play tap path.
                    mCourseDetailAliyunVodPlayerView.start();
                    mCourseDetailAliyunVodPlayerView.setAutoPlay(true);
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                }

                mTopLayoutRl.setVisibility(View.GONE);

                //播放结束监听
                mCourseDetailAliyunVodPlayerView.setOnCompletionListener(() -> {
                    // Completion brings back the cover, play icon and title bar and switches
                    // autoplay off.
                    mPlayVideoCourseDetailIv.setVisibility(View.VISIBLE);
                    mBgVideoCourseDetailIv.setVisibility(View.VISIBLE);
                    //关闭自动播放
                    mCourseDetailAliyunVodPlayerView.setAutoPlay(false);
                    mTopLayoutRl.setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
    }

    /**
     * "购买成功" requests the course detail again so that price, pay button and sections reload, and
     * "刷新完成" ends any active pull-down or load-more. Other strings are ignored, including the two
     * this activity posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(String event) {
        if (event != null) {
            if (event.equals("购买成功")) {
                getClassDetail();
            } else if (event.equals("刷新完成")) {
                // Each spinner is finished only if it is running, so one event closes whichever of
                // the two was active.
                if (mVideoCommentSmartRefreshLayout != null && mVideoCommentSmartRefreshLayout.isRefreshing()) {
                    mVideoCommentSmartRefreshLayout.finishRefresh();
                }
                if (mVideoCommentSmartRefreshLayout != null && mVideoCommentSmartRefreshLayout.isLoading()) {
                    mVideoCommentSmartRefreshLayout.finishLoadMore();
                }
            }
        }
    }
}
