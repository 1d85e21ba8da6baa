/*
 * Declares the backend's Retrofit endpoints, each an absolute URL formed by appending a fixed
 * route to the shared path prefix. Every POST method takes a JSON RequestBody and returns an
 * RxJava Observable, which the presenters subscribe through a NetworkCallback. The three GET
 * methods take no arguments and return a Call that the caller enqueues with its own Callback. Each
 * method's return type is the entity that Retrofit converts the response body into.
 */
package com.zalrivo.xuenongwang.net;

import com.zalrivo.xuenongwang.entity.BannerEntity;
import com.zalrivo.xuenongwang.entity.BaseEntity;
import com.zalrivo.xuenongwang.entity.CircleEntity;
import com.zalrivo.xuenongwang.entity.CoupleEntity;
import com.zalrivo.xuenongwang.entity.FivePicEntitye;
import com.zalrivo.xuenongwang.entity.FourPicEntity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.entity.SpKcEntity;
import com.zalrivo.xuenongwang.entity.TabEntity;
import com.zalrivo.xuenongwang.entity.TeacherAndLiveEntity;
import com.zalrivo.xuenongwang.entity.TeacherEntity;
import com.zalrivo.xuenongwang.entity.UserEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface NetworkStores {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant.
     * That is what lets it be concatenated inside the annotation values below.
     */
    String path = "https://admin.backend.example/server";

    @POST(path+"/ag-agriculture/api/courceInfo/internal/queryThridCategory")
    Observable<TabEntity> getTabs(@Body RequestBody body);


    //直播课程列表
    @POST(path+"/ag-agriculture/api/courceInfo/internal/listPage")
    Observable<KcEntity> getKcList(@Body RequestBody body);

    /**
     * Returns a Call, so callers must enqueue it themselves.
     */
    @GET(path+"/ag-agriculture/api/app/internal/fetch/center")
    Call<FivePicEntitye> getFivePic();


    /**
     * Same Call-based style as getFivePic, bound by MainFragmentPresenter.getHzsq.
     */
    @GET(path+"/ag-agriculture/api/app/internal/fetch/teamwork/apply")
    Call<FourPicEntity> getHzsq();



    /**
     * Parses into the same FourPicEntity type as getHzsq, so both responses must share that shape.
     */
    @GET(path+"/ag-agriculture/api/app/internal/fetch/icon")
    Call<FourPicEntity> getFourIcon();

    @POST(path+"/ag-agriculture/discussionCircleRest/internal/getHostCirclePage")
    Observable<CircleEntity> getHostCircle(@Body RequestBody body);


    /**
     * Typed as the bare BaseEntity, so only the base response fields are parsed from the answer.
     */
    @POST(path+"/ag-agriculture/discussionSignRest/saveSign")
    Observable<BaseEntity> getQd(@Body RequestBody body);


    @POST(path+"/ag-agriculture/discussionCircleRest/getCircleListPage")
    Observable<CircleEntity> getCircle(@Body RequestBody body);


    @POST(path+"/ag-agriculture/api/courceSection/live/section/teacher")
    Observable<TeacherAndLiveEntity> getTeacherAndLive(@Body RequestBody body);


    @POST(path+"/ag-agriculture/api/my/getCustomerInfo")
    Observable<TeacherEntity> getTeacher(@Body RequestBody body);

    /**
     * MainFragmentPresenter calls this from both getBanner and getMainBanner. The two differ only
     * in which view method receives the result.
     */
    @POST(path+"/ag-agriculture/api/advertising/internal/queryAdvertising")
    Observable<BannerEntity> getBanner(@Body RequestBody body);


    @POST(path+"/ag-agriculture/personalInfoApi/getPersonalInfo")
    Observable<UserEntity> getMineInfo(@Body RequestBody body);


    /**
     * Used by LivePresenter.score, whose success path makes no view call.
     */
    @POST(path+"/ag-agriculture/score/gain/score")
    Observable<BaseEntity> score(@Body RequestBody body);


    /**
     * Delete half of the attention pair whose save half is gzKC; LivePresenter.nogzKC calls it.
     */
    @POST(path+"/ag-agriculture/api/attention/delete")
    Observable<BaseEntity> noGzKC(@Body RequestBody body);


    @POST(path+"/ag-agriculture/api/courceInfo/listVideoPage")
    Observable<SpKcEntity> getVideoPage(@Body RequestBody body);

    @POST(path+"/ag-agriculture/api/app/internal/fetch/couple")
    Observable<CoupleEntity> getCouple(@Body RequestBody body);


    /**
     * Save half of the attention pair; LivePresenter.gzKC calls it and reports success through
     * view.success().
     */
    @POST(path+"/ag-agriculture/api/attention/save")
    Observable<BaseEntity> gzKC(@Body RequestBody body);

}
