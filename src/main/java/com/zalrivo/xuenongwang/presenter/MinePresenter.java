/*
 * Sends two JSON requests for the profile page and passes the results to the attached MineView.
 * Each method turns the given JSONObject into an application/json body, subscribes through
 * addSubscribe on the Observable client, and on success hands the result to the view. Failures go
 * to view.getFailed with the message. Every view call first checks isViewAttached, so a result
 * that arrives after the view has gone is dropped. onAbnormal and onFinish are empty in both
 * methods.
 */
package com.zalrivo.xuenongwang.presenter;

import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.entity.BaseEntity;
import com.zalrivo.xuenongwang.entity.UserEntity;
import com.zalrivo.xuenongwang.net.NetworkCallback;
import com.zalrivo.xuenongwang.net.NetworkClient;
import com.zalrivo.xuenongwang.net.NetworkStores;
import com.zalrivo.xuenongwang.view.MineView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Loads the signed-in user's profile and signs the user in for the day; the user is the one of
 * the token that NetworkClient sends.
 */
public class MinePresenter extends BasePresenter<MineView> {

    /**
     * The body is jsonObject.toString(), so the caller chooses every field; a null jsonObject
     * throws before any request is made.
     */
    public void getMineInfo(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getMineInfo(requestBody), new NetworkCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity userEntity) {
                if(isViewAttached()){
                    view.getMineSuccess(userEntity);
                }
            }

            // An abnormal response reaches neither getMineSuccess nor getFailed, so the view is
            // not told about it.
            @Override
            public void onAbnormal(UserEntity userEntity) {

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
     * Calls the getQd endpoint. The returned BaseEntity is not passed on; the view only learns
     * that the call succeeded.
     */
    public void sign(JSONObject jsonObject){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getQd(requestBody), new NetworkCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if(isViewAttached()){
                    view.signSuccess();
                }
            }

            @Override
            public void onAbnormal(BaseEntity baseEntity) {

            }

            // Uses the same getFailed as getMineInfo, so this call alone does not tell the view
            // which request failed.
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
