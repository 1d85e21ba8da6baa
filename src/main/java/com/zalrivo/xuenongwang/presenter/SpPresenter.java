package com.zalrivo.xuenongwang.presenter;

import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.entity.SpKcEntity;
import com.zalrivo.xuenongwang.net.NetworkCallback;
import com.zalrivo.xuenongwang.net.NetworkClient;
import com.zalrivo.xuenongwang.net.NetworkStores;
import com.zalrivo.xuenongwang.view.SpView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads the video course page. The text is sent as the body as it is, so it must already be
 * valid JSON; SpView has no failure callback, so a failure shows nothing.
 */
public class SpPresenter extends BasePresenter<SpView> {

    /**
     * The text is not parsed or checked here; malformed JSON only shows up as a server error,
     * which nothing reports.
     */
    public void getSpInfo(String json){
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, json);

        // This uses the Observable Retrofit, so addSubscribe owns the subscription.
        addSubscribe(NetworkClient.getRetrofit().create(NetworkStores.class).getVideoPage(requestBody), new NetworkCallback<SpKcEntity>() {
            @Override
            public void onSuccess(SpKcEntity spKcEntity) {
                // A result that arrives after detach is dropped.
                if(isViewAttached()){
                    view.getSpInfoSuccess(spKcEntity);
                }
            }

            @Override
            public void onAbnormal(SpKcEntity spKcEntity) {

            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
