/*
 * Loads the main fragment's content for MainFragmentView using two request styles. The POST
 * methods build a JSON body, register a NetworkCallback through addSubscribe and forward a "0000"
 * entity to one view method each. The GET methods enqueue a Retrofit Call from
 * NetworkClient.getGetRetrofit with a plain Callback and check the body themselves. Every view
 * call is guarded by isViewAttached. onAbnormal and onFinish do nothing, so a non-"0000" code on a
 * POST path leaves the view with neither a result nor a failure.
 */
package com.zalrivo.xuenongwang.presenter;

import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.entity.BannerEntity;
import com.zalrivo.xuenongwang.entity.CoupleEntity;
import com.zalrivo.xuenongwang.entity.FivePicEntitye;
import com.zalrivo.xuenongwang.entity.FourPicEntity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.entity.TabEntity;
import com.zalrivo.xuenongwang.net.NetworkCallback;
import com.zalrivo.xuenongwang.net.NetworkClient;
import com.zalrivo.xuenongwang.net.NetworkStores;
import com.zalrivo.xuenongwang.view.MainFragmentView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragmentPresenter extends BasePresenter<MainFragmentView> {

    /**
     * Every POST method here sends its failure message to the same view.getFailed.
     */
    public void getKcInfo(JSONObject jsonObject){
        // MediaType.parse gives the JSON content type for the body, and the JSONObject's string
        // form is sent unchanged.
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        // Same course list endpoint as MainPresenter.getKcInfo, but the result goes to this
        // fragment's view.getKcSuccess.
        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getKcList(requestBody), new NetworkCallback<KcEntity>() {
            @Override
            public void onSuccess(KcEntity kcEntity) {
                if(isViewAttached()){
                    view.getKcSuccess(kcEntity);
                }
            }

            @Override
            public void onAbnormal(KcEntity kcEntity) {

            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){
                view.getFailed(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads the category tabs and forwards a successful TabEntity to view.getTabs.
     */
    public void getTabs(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getTabs(requestBody), new NetworkCallback<TabEntity>() {
            @Override
            public void onSuccess(TabEntity tabEntity) {
                if(isViewAttached()){
                    view.getTabs(tabEntity);
                }
            }

            @Override
            public void onAbnormal(TabEntity tabEntity) {

            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){
                    view.getFailed(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts to the couple endpoint and forwards a successful CoupleEntity to view.getCouple.
     */
    public void getCouple(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getCouple(requestBody), new NetworkCallback<CoupleEntity>() {
            @Override
            public void onSuccess(CoupleEntity coupleEntity) {
                if(isViewAttached()){
                    view.getCouple(coupleEntity);
                }
            }

            @Override
            public void onAbnormal(CoupleEntity coupleEntity) {

            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){
                    view.getFailed(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uses the same advertising endpoint as getMainBanner; a result here goes to view.getBannerQz.
     */
    public void getBanner(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getBanner(requestBody), new NetworkCallback<BannerEntity>() {
            @Override
            public void onSuccess(BannerEntity bannerEntity) {
                if(isViewAttached()){
                    view.getBannerQz(bannerEntity);
                }
            }

            @Override
            public void onAbnormal(BannerEntity bannerEntity) {

            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){
                    view.getFailed(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Same request as getBanner but routed to view.getBannerMain. Each call has its own callback,
     * so two calls in flight at once still land on the right view method.
     */
    public void getMainBanner(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getBanner(requestBody), new NetworkCallback<BannerEntity>() {
            @Override
            public void onSuccess(BannerEntity bannerEntity) {
                if(isViewAttached()){
                    view.getBannerMain(bannerEntity);
                }
            }

            @Override
            public void onAbnormal(BannerEntity bannerEntity) {

            }

            @Override
            public void onFailure(String msg) { if(isViewAttached()){
                view.getFailed(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * No body; it uses getGetRetrofit and a plain Call, so the "0000" check in NetworkCallback is
     * skipped.
     */
    public void getFivePic(){

        // The GET methods use getGetRetrofit rather than getRetrofit. enqueue runs the request
        // asynchronously, and on Android, Retrofit delivers callbacks on the main thread by
        // default, so the view can be touched directly.
        NetworkClient.getGetRetrofit().create(NetworkStores.class).getFivePic().enqueue(new Callback<FivePicEntitye>() {
            @Override
            public void onResponse(Call<FivePicEntitye> call, Response<FivePicEntitye> response) {
                // A null body, for example from a non-2xx response, is dropped silently, and so
                // is an answer that comes after the view has left.
                if (response.body() == null || !isViewAttached()) {
                    return;
                }
                // Response.body() returns the same parsed object that was null-checked above.
                view.getFivePicSuccess(response.body());
            }

            // Network failures go to getFailed, as on the POST paths.
            @Override
            public void onFailure(Call<FivePicEntitye> call, Throwable t) {
                if(isViewAttached()){
                    // The message is fixed here, while on the POST paths NetworkCallback picks it
                    // from the error type. A timeout on this path therefore shows "网络错误" rather
                    // than "请求超时".
                    view.getFailed("网络错误");
                }
            }
        });
    }

    /**
     * Same pattern as getFivePic: null bodies are dropped, and failures go to getFailed.
     */
    public void getHzsq(){

        NetworkClient.getGetRetrofit().create(NetworkStores.class).getHzsq().enqueue(new Callback<FourPicEntity>() {
            @Override
            public void onResponse(Call<FourPicEntity> call, Response<FourPicEntity> response) {
                if (response.body() == null || !isViewAttached()) {
                    return;
                }
                // A non-null FourPicEntity goes to view.getHzsqSuccess.
                view.getHzsqSuccess(response.body());
            }

            @Override
            public void onFailure(Call<FourPicEntity> call, Throwable t) {
                if(isViewAttached()){
                    view.getFailed("网络错误");
                }
            }
        });
    }



    /**
     * Fetches the icon row with the same GET pattern. The response parses into FourPicEntity like
     * getHzsq but is delivered to view.getFourIconSuccess.
     */
    public void getFourIcon(){

        NetworkClient.getGetRetrofit().create(NetworkStores.class).getFourIcon().enqueue(new Callback<FourPicEntity>() {
            @Override
            public void onResponse(Call<FourPicEntity> call, Response<FourPicEntity> response) {
                // As in getFivePic, a null body or a detached view ends the callback without a
                // view call.
                if (response.body() == null || !isViewAttached()) {
                    return;
                }
                view.getFourIconSuccess(response.body());
            }

            @Override
            public void onFailure(Call<FourPicEntity> call, Throwable t) {
                if(isViewAttached()){
                    view.getFailed("网络错误");
                }
            }
        });
    }

}
