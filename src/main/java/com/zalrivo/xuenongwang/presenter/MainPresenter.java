/*
 * Loads course lists and discussion circles for ZbView. Each method posts a JSON body to one
 * NetworkStores endpoint and registers a NetworkCallback through addSubscribe. A "0000" entity
 * goes to a view method and an error message to view.getFailed, in both cases only while
 * isViewAttached holds. getCircle and getHostCircle hit different endpoints but both deliver to
 * view.getCircleSuccess, so the view cannot tell which list a result came from. A non-"0000" code
 * makes no view call, since onAbnormal is empty.
 */
package com.zalrivo.xuenongwang.presenter;

import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.entity.CircleEntity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.net.NetworkCallback;
import com.zalrivo.xuenongwang.net.NetworkClient;
import com.zalrivo.xuenongwang.net.NetworkStores;
import com.zalrivo.xuenongwang.view.ZbView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MainPresenter extends BasePresenter<ZbView> {

    /**
     * Builds the course list request from a JSONObject; the overload below takes ready-made JSON
     * text instead.
     */
    public void getKcInfo(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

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
                    // Receives the short message NetworkCallback chose from the error type, such
                    // as "请求超时" for a socket timeout.
                    view.getFailed(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * For callers that already hold JSON text. The string is sent as given and never parsed on the
     * client, so malformed JSON is not caught before the request.
     */
    public void getKcInfo(String json){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, json);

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
     * Loads a circle list page and forwards a successful CircleEntity to view.getCircleSuccess.
     */
    public void getCircle(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getCircle(requestBody), new NetworkCallback<CircleEntity>() {
            @Override
            public void onSuccess(CircleEntity circleEntity) {
                if(isViewAttached()){
                    view.getCircleSuccess(circleEntity);
                }
            }

            @Override
            public void onAbnormal(CircleEntity circleEntity) {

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
     * Hits the host circle page endpoint; errors go to getFailed as with the other requests.
     */
    public void getHostCircle(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        // Only the endpoint differs from getCircle; the same view.getCircleSuccess receives the
        // result.
        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getHostCircle(requestBody), new NetworkCallback<CircleEntity>() {
            @Override
            public void onSuccess(CircleEntity circleEntity) {
                if(isViewAttached()){
                    view.getCircleSuccess(circleEntity);
                }
            }

            @Override
            public void onAbnormal(CircleEntity circleEntity) {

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
}
