/*
 * Relative paths of the H5 pages the web layer can open, kept as string constants so that Java
 * code and routing maps use identical keys. MyWebViewConfig uses LOGIN, WALLET and VIDEO_DETAIL as
 * router keys that open native activities in place of the page.
 */
package com.zalrivo.xuenongwang.webview;

public class H5Page {

    /**
     * Each path starts with a slash and ends in an .html file under /pages.
     */
    public static final String ASK_INDEX = "/pages/ask/index/index.html";
    public static final String ASK_TROUBLE = "/pages/ask/trouble/index.html"; // 私售管问题列表
    public static final String ASK_ADD = "/pages/ask/add/index.html"; // 问题添加提问
    public static final String ASK_PROFESSOR = "/pages/teacher/askProfessor/index.html"; // 问题列表
    public static final String ASK_DETAIL = "/pages/ask/detail/index.html"; // 问题详情
    public static final String MY_ANSWER = "/pages/ask/myAnswer/index.html"; // 我回答的
    public static final String MY_QUESTION = "/pages/ask/myQuestion/index.html"; // 我提问的

    public static final String COURSE_INDEX = "/pages/course/index/index.html";
    public static final String COURSE_DETAIL = "/pages/course/detail/index.html"; // 课程详情
    /**
     * Router key that MyWebViewConfig maps to CourseDetailsActivity.
     */
    public static final String VIDEO_DETAIL = "/pages/course/videoDetail/index.html"; // 视频详情

    public static final String COTERIE_INDEX = "/pages/coterie/index/index.html";
    public static final String COTERIE_INTRODUCTION = "/pages/coterie/introduction/introduction.html";
    public static final String ALL_COTERIE = "/pages/coterie/allCoterie/index.html";
    public static final String COTERIE_MY_COTERIE = "/pages/coterie/myCoterie/index.html";

    public static final String ME_INVITE_FRIENDS = "/pages/me/inviteFriends/index.html"; // 邀请好友
    public static final String VIP_CENTER = "/pages/vip/center/index.html"; //开通会员
    public static final String ME_SUGGEST = "/pages/me/suggest/index.html"; // 意见反馈
    public static final String ME_ACCEPT_INVITE = "/pages/me/acceptInvite/index.html"; // 接受邀请
    public static final String ME_COMPANION = "/pages/me/companion/index.html"; // 同学列表
    public static final String ME_MY_CLASS = "/pages/me/myClass/index.html"; // 我的课表
    public static final String ME_TEACHER = "/pages/me/teacher/index.html"; // 私人教授
    public static final String ME_ACCOUNT = "/pages/me/account/index.html"; // 账号管理
    /**
     * Router key that MyWebViewConfig maps to LoginActivity.
     */
    public static final String LOGIN = "/pages/login/index/index.html"; // 登录

    public static final String ME_AUTH_INFO = "/pages/me/authinfo/index.html"; // 获取授权信息
    /**
     * Router key that MyWebViewConfig maps to RechargeIntegralActivity.
     */
    public static final String WALLET = "/pages/me/wallet/index.html"; // 获取钱包

    public static final String TRAIN_INDEX = "/pages/train/index/index.html";

    public static final String HOME_CHANNEL = "/pages/home/channel/index.html"; // 热门频道选择

    /**
     * Holds the same string as COURSE_DETAIL, so any map keyed by path treats the two as a single
     * entry.
     */
    public static final String HOME_SEARCH = "/pages/course/detail/index.html"; // 课程搜索页

    public static final String MALL_INDEX = "/pages/mall/index/index.html"; // 商城

    public static final String NEWS_INDEX = "/pages/news/index/index.html";

    public static final String MOOD_INDEX = "/pages/mood/index/index.html";

}
