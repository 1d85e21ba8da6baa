/*
 * Declares the Retrofit endpoints behind HttpManager: every method posts a form-encoded body to
 * the relative path "service", with one field, json, carrying the serialised envelope. Since the
 * path is the same for all of them, the server picks the operation from the func code inside that
 * JSON. The methods differ only in the type Gson parses the ServiceResult payload into. Each
 * returns an Observable from the RxJava 2 call adapter, which sends the request on subscription
 * and emits one ServiceResult or an error.
 */
package com.zalrivo.xuenongwang.http;

import com.zalrivo.aframework.yoni.bean.ServiceResult;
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

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MainDao {

    /**
     * app初始化接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<InitResult>> initApp(@Field("json") String json);

    /**
     * 发送验证码接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<Object>> sendAuthCode(@Field("json") String json);

    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<LoginResult>> login(@Field("json") String json);

    /**
     * 检查更新接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<CheckUpdateResult>> checkUpdate(@Field("json") String json);

    /**
     * 获取主页数据
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<GetHomePageInfoOut>> getHomePage(@Field("json") String json);

    /**
     * 获取“我的”界面接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<GetHomeMineOut>> getHomeMine(@Field("json") String json);

    /**
     * 获取用户信息接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<UserInfoOut>> getUserInfo(@Field("json") String json);

    /**
     * 更新用户信息接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<Object>> updateUserInfo(@Field("json") String json);

    /**
     * 获取课堂详情接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<GetClassDetailOut>> getClassDetail(@Field("json") String json);

    /**
     * 发送课堂评论接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<Object>> sendClassDetailComment(@Field("json") String json);

    /**
     * 获取播放器参数接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<GetPlayAuthOut>> getPlayAuth(@Field("json") String json);

    /**
     * 收藏该课堂接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<CollectionClassOut>> collectionClass(@Field("json") String json);

    /**
     * 订单选项配置接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<BalanceConfigOut>> balanceConfig(@Field("json") String json);

    /**
     * 获取我的余额接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<GetMyBalanceOut>> getMyBalance(@Field("json") String json);

    /**
     * 支付课程接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<Object>> paymentCourse(@Field("json") String json);

    /**
     * 支付课程成功返回支付信息接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<PaymentOut>> paymentInfo(@Field("json") String json);

    /**
     * 上传文件接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<Object>> uploadFile(@Field("json") String json);

    /**
     * 分享获取金币接口
     */
    @FormUrlEncoded
    @POST("service")
    Observable<ServiceResult<Object>> shareGetCoin(@Field("json") String json);

}
