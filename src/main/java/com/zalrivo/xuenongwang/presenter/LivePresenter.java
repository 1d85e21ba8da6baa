/*
 * Sends the live page's requests and reports results to LiveView. Each public method wraps its
 * JSONObject as an application/json body and calls one NetworkStores endpoint through
 * NetworkClient.getRetrofit. It then hands the Observable to addSubscribe together with a
 * NetworkCallback. Only a "0000" response reaches onSuccess, which forwards to the view while
 * isViewAttached holds. Here onAbnormal, onFailure and onFinish make no view call, so business
 * errors, network errors and completion are invisible to the view.
 */
package com.zalrivo.xuenongwang.presenter;

import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.entity.BaseEntity;
import com.zalrivo.xuenongwang.entity.TeacherAndLiveEntity;
import com.zalrivo.xuenongwang.entity.TeacherEntity;
import com.zalrivo.xuenongwang.net.NetworkCallback;
import com.zalrivo.xuenongwang.net.NetworkClient;
import com.zalrivo.xuenongwang.net.NetworkStores;
import com.zalrivo.xuenongwang.view.LiveView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LivePresenter extends BasePresenter<LiveView> {



    /**
     * Posts to the customer info endpoint and passes a successful TeacherEntity to
     * view.getTeacherSuccess.
     */
    public void getTeacher(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        // jsonObject.toString() gives compact JSON text. A null jsonObject throws here, before any
        // request is made.
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        // isViewAttached is checked before every view call because the response arrives
        // asynchronously and may come after the view has left.
        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getTeacher(requestBody), new NetworkCallback<TeacherEntity>() {
            @Override
            public void onSuccess(TeacherEntity teacherEntity) {
                if(isViewAttached()){
                    view.getTeacherSuccess(teacherEntity);
                }
            }

            @Override
            public void onAbnormal(TeacherEntity teacherEntity) {

            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){

                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same flow against the live section teacher endpoint; a successful entity goes to
     * view.getTeacherAndLiveSuccess.
     */
    public void getTeacherAndLive(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getTeacherAndLive(requestBody), new NetworkCallback<TeacherAndLiveEntity>() {
            @Override
            public void onSuccess(TeacherAndLiveEntity teacherAndLiveEntity) {
                if(isViewAttached()){
                    view.getTeacherAndLiveSuccess(teacherAndLiveEntity);
                }
            }

            @Override
            public void onAbnormal(TeacherAndLiveEntity teacherAndLiveEntity) {

            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){

                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Saves an attention entry. On "0000" the view only gets success() with no payload, so it must
     * already know which item it asked about.
     */
    public void gzKC(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).gzKC(requestBody), new NetworkCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if(isViewAttached()){
                    view.success();
                }
            }

            @Override
            public void onAbnormal(BaseEntity baseEntity) {

            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){

                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Deletes an attention entry through the delete endpoint and calls view.deleteSuccess on a
     * "0000" code.
     */
    public void nogzKC(JSONObject jsonObject){
        // Built the same way as in gzKC; only the endpoint and the view method differ.
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).noGzKC(requestBody), new NetworkCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if(isViewAttached()){
                    view.deleteSuccess();
                }
            }

            @Override
            public void onAbnormal(BaseEntity baseEntity) {

            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){

                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts to the score endpoint. Even a "0000" answer produces no view call, because onSuccess
     * only checks attachment.
     */
    public void score(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).score(requestBody), new NetworkCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if(isViewAttached()){

                }
            }

            @Override
            public void onAbnormal(BaseEntity baseEntity) {

            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){

                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
