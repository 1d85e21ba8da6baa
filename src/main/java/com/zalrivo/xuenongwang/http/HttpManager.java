/*
 * Sends each service call as one JSON envelope. process wraps the caller's arguments with the func
 * code, user id, app id, version, timestamp and an MD5 sign; fastjson serialises it, and MainDao
 * posts the string as the form field json. Gson parses the response into a ServiceResult, which
 * passes through RxSchedulers.compose() to the caller's BaseObserver. One instance is built lazily
 * and shared, and its Retrofit client reads GlobalData.mainServiceUrl only at that moment.
 */
package com.zalrivo.xuenongwang.http;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.util.CipherUtils;
import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.xuenongwang.global.GlobalData;
import com.zalrivo.xuenongwang.model.BalanceConfigOut;
import com.zalrivo.xuenongwang.model.CheckUpdateResult;
import com.zalrivo.xuenongwang.model.CollectionClassOut;
import com.zalrivo.xuenongwang.model.GetClassDetailOut;
import com.zalrivo.xuenongwang.model.GetHomeMineOut;
import com.zalrivo.xuenongwang.model.GetHomePageInfoOut;
import com.zalrivo.xuenongwang.model.GetMyBalanceOut;
import com.zalrivo.xuenongwang.model.GetPlayAuthOut;
import com.zalrivo.xuenongwang.model.InitResult;
import com.zalrivo.xuenongwang.model.LoginResult;
import com.zalrivo.xuenongwang.model.PaymentOut;
import com.zalrivo.xuenongwang.model.UserInfoOut;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Http接口实现管理类
 */
public class HttpManager {

    /**
     * Retrofit proxy for MainDao; all its methods post to the same path, so only the func code in
     * the envelope tells the server which operation is meant.
     */
    private MainDao request;
    /**
     * Whatever context the first init call passes is kept for the life of the shared instance; it
     * is used only to read the stored user id.
     */
    private Context mContext;

    private HttpManager(Context context) {
        this.mContext = context;
        // Requests are serialised with fastjson, but responses are parsed by the Gson converter,
        // so response models must suit Gson's field mapping. The relative path "service" is
        // resolved against the base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .client(initOkHttpclient().build())
                .baseUrl(GlobalData.mainServiceUrl)
                //将Gson转化器添加到builder中
                .addConverterFactory(GsonConverterFactory.create())
                //将RxJava2CallAdapterFactory配置到Builder中创建
                // Retrofit对象能返回一个Observable<T>
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The proxy is built once and reused for every call on this instance.
        request = retrofit.create(MainDao.class);
    }

    /**
     * Lazy holder for the single instance; once it exists, later calls get it back and their
     * context argument is ignored.
     */
    private static class SingleHolder {
        @SuppressLint("StaticFieldLeak")
        private static HttpManager httpManager;

        public static HttpManager getInstance(Context context) {
            // The outer check skips the lock once the instance exists; the inner check stops two
            // threads that both saw null from each building one.
            if (httpManager == null) {
                synchronized (HttpManager.class) {
                    if (httpManager == null) {
                        httpManager = new HttpManager(context);
                    }
                }
            }
            return httpManager;
        }
    }

    /**
     * Entry point for callers: returns the shared instance and builds it on the first call.
     */
    public static HttpManager init(Context context) {
        return SingleHolder.getInstance(context);
    }

    /**
     * Connect, read and write each get their own 10-second limit, so a slow call can take longer
     * than 10 seconds in total.
     */
    private OkHttpClient.Builder initOkHttpclient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // Added as an application interceptor, so the logging sees each call once, with the final
        // request body.
        builder.addInterceptor(new TokenInterceptor());
        return builder;
    }

    /**
     * service的一些配置信息，初始化为默认值
     */
    private ServiceParams process(String func, Object args) {
        // A fresh envelope is built per call, so each request gets its own timestamp and sign.
        ServiceParams param = new ServiceParams();
        param.setFunc(func);
        int userId = SharedpfUtils.getInstance(mContext).getUserId();
        // A stored id of 0 means no user and becomes null; fastjson by default leaves null
        // properties out of the JSON, so the user key is then absent.
        param.setUser(userId == 0 ? null : String.valueOf(userId));
        param.setAppId("YOUR_APP_ID");
        // The version is sent as the fixed string "11".
        param.setVer(String.valueOf(11));
        param.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // 签名：功能号 + 时间戳 的MD5
        param.setSign(CipherUtils.MD5(param.getFunc() + param.getTimestamp()));
        // Arguments are nested as given and serialised together with the envelope by the caller.
        param.setParams(args);
        return param;
    }

    /**
     * app初始化接口
     */
    public void initApp(Object args, BaseObserver<InitResult> observer) {
        // Every call below follows the same four steps: build the envelope with its own func code,
        // serialise it, log the JSON, then subscribe the observer. Subscribing is what starts the
        // HTTP request, since the Retrofit Observable does nothing until then.
        ServiceParams param = process(GlobalData.Service.INIT, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        // The observer's onSubscribe receives the disposable that its progress dialog uses to
        // cancel this request.
        request.initApp(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 发送验证码接口
     */
    public void sendAuthCode(Object args, BaseObserver<Object> observer) {
        // Code "005". The result type is Object, so Gson hands onHandleSuccess a generic value
        // such as a map, list, string or number.
        ServiceParams param = process(GlobalData.Service.SEND_AUTH_CODE, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.sendAuthCode(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 登录接口
     */
    public void login(Object args, BaseObserver<LoginResult> observer) {
        // Code "001"; the payload is parsed as LoginResult.
        ServiceParams param = process(GlobalData.Service.LOGIN, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.login(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 检查更新接口
     */
    public void checkUpdate(Object args, BaseObserver<CheckUpdateResult> observer) {
        // Code "006", parsed as CheckUpdateResult.
        ServiceParams param = process(GlobalData.Service.CHECK_UPDATE, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.checkUpdate(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 获取主页数据接口
     */
    public void getHomePage(Object args, BaseObserver<GetHomePageInfoOut> observer) {
        // Code "150", parsed as GetHomePageInfoOut.
        ServiceParams param = process(GlobalData.Service.GET_HOME_PAGE, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.getHomePage(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 获取“我的”界面接口
     */
    public void getHomeMine(Object args, BaseObserver<GetHomeMineOut> observer) {
        // Code "300", parsed as GetHomeMineOut.
        ServiceParams param = process(GlobalData.Service.GET_HOME_MINE, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.getHomeMine(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 获取用户信息接口
     */
    public void getUserInfo(Object args, BaseObserver<UserInfoOut> observer) {
        // Code "301", parsed as UserInfoOut.
        ServiceParams param = process(GlobalData.Service.GET_USER_INFO, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.getUserInfo(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 更新用户信息接口
     */
    public void updateUserInfo(Object args, BaseObserver<Object> observer) {
        // Code "302"; the payload is an untyped Object, so callers mostly learn success or the
        // error message.
        ServiceParams param = process(GlobalData.Service.UPDATE_USER_INFO, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.updateUserInfo(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 获取课堂详情接口
     */
    public void getClassDetail(Object args, BaseObserver<GetClassDetailOut> observer) {
        // Code "155", parsed as GetClassDetailOut.
        ServiceParams param = process(GlobalData.Service.GET_CLASS_DETAIL, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.getClassDetail(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 发送课堂评论接口
     */
    public void sendClassDetailComment(Object args, BaseObserver<Object> observer) {
        // Code "156", with an untyped Object result.
        ServiceParams param = process(GlobalData.Service.SEND_CLASS_DETAIL_COMMENT, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.sendClassDetailComment(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 获取播放器参数接口
     */
    public void getPlayAuth(Object args, BaseObserver<GetPlayAuthOut> observer) {
        // Code "801", parsed as GetPlayAuthOut.
        ServiceParams param = process(GlobalData.Service.GET_PLAY_AUTH, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.getPlayAuth(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 收藏该课堂接口
     */
    public void collectionClass(Object args, BaseObserver<CollectionClassOut> observer) {
        // Code "125", parsed as CollectionClassOut.
        ServiceParams param = process(GlobalData.Service.COLLECTION_CLASS, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.collectionClass(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 订单选项配置接口
     */
    public void balanceConfig(Object args, BaseObserver<BalanceConfigOut> observer) {
        // Code "707", parsed as BalanceConfigOut.
        ServiceParams param = process(GlobalData.Service.BALANCE_CONFIG, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.balanceConfig(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 获取我的余额接口
     */
    public void getMyBalance(Object args, BaseObserver<GetMyBalanceOut> observer) {
        // Code "359", parsed as GetMyBalanceOut.
        ServiceParams param = process(GlobalData.Service.GET_MY_BALANCE, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.getMyBalance(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 支付课程接口
     */
    public void paymentCourse(Object args, BaseObserver<Object> observer) {
        // Code "180", with an untyped Object result.
        ServiceParams param = process(GlobalData.Service.PAYMENT_COURSE, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.paymentCourse(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 支付课程成功返回支付信息接口
     */
    public void paymentInfo(Object args, BaseObserver<PaymentOut> observer) {
        // The only code here with a suffix, "506_1"; the payload is parsed as PaymentOut.
        ServiceParams param = process(GlobalData.Service.PAYMENT_INFO, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.paymentInfo(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 上传文件接口
     */
    public void uploadFile(Object args, BaseObserver<Object> observer) {
        // Code "362". This call posts only the form field json, not a multipart body, so any file
        // content has to travel inside args.
        ServiceParams param = process(GlobalData.Service.UPLOAD_FILE, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.uploadFile(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

    /**
     * 分享获取金币接口
     */
    public void shareGetCoin(Object args, BaseObserver<Object> observer) {
        // Code "365", with an untyped Object result.
        ServiceParams param = process(GlobalData.Service.SHARE_GET_COIN, args);
        String json = JSON.toJSONString(param);
        Logger.json(json);
        request.shareGetCoin(json).compose(RxSchedulers.compose()).subscribe(observer);
    }

}
