/*
 * Checks how NetworkCallback sorts the outcome of an Observable into its four hooks. A Recorder
 * subclass logs each hook call as a string, so every test can compare the whole sequence at once.
 * Real requests through the NetworkStores interface show the split on the answer's code.
 * Observable.error with chosen exceptions shows which message each kind of failure gets. In every
 * case asserted here, finish is logged last.
 */
package com.zalrivo.xuenongwang.net;

import static org.junit.Assert.assertEquals;

import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.entity.BaseEntity;
import com.zalrivo.xuenongwang.entity.UserEntity;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class NetworkCallbackTest {

    /**
     * Built from NetworkClient's shared Retrofit instance; only getMineInfo is called on it.
     */
    private final NetworkStores stores = NetworkClient.getRetrofit().create(NetworkStores.class);

    /** Only code "0000" reaches onSuccess; another code reaches onAbnormal. */
    @Test
    public void onlyCode0000IsASuccess() {
        // No token has been set yet in this test, so the answer comes back with a code other than
        // "0000" and reaches onAbnormal rather than onFailure.
        Recorder<UserEntity> withoutToken = stores.getMineInfo(json("{}")).subscribeWith(new Recorder<>());
        assertEquals(Arrays.asList("abnormal", "finish"), withoutToken.events);

        // The token lives on the App singleton, and setting it is the only change that turns the
        // same empty request into a success.
        App.getInstance().setToken("tk-zhang");
        Recorder<UserEntity> withToken = stores.getMineInfo(json("{}")).subscribeWith(new Recorder<>());
        assertEquals(Arrays.asList("success", "finish"), withToken.events);
    }

    @Test
    public void anHttpErrorIsANetworkError() {
        // The HttpException is emitted directly, so no request is made; an empty body with a null
        // media type is enough to build the 404 Response.
        Recorder<BaseEntity> recorder = Observable.<BaseEntity>error(new HttpException(Response.error(404, ResponseBody.create(null, ""))))
                .subscribeWith(new Recorder<>());
        assertEquals(Arrays.asList("failure 网络错误", "finish"), recorder.events);
    }

    @Test
    public void aTimeoutAndOtherErrorsHaveTheirOwnMessages() {
        // SocketTimeoutException extends IOException, so its separate message shows the callback
        // checks for the timeout before any wider type; the plain IOException below then gets the
        // general message.
        Recorder<BaseEntity> timeout = Observable.<BaseEntity>error(new SocketTimeoutException("timeout"))
                .subscribeWith(new Recorder<>());
        assertEquals(Arrays.asList("failure 请求超时", "finish"), timeout.events);
        Recorder<BaseEntity> other = Observable.<BaseEntity>error(new IOException("unexpected end of stream"))
                .subscribeWith(new Recorder<>());
        assertEquals(Arrays.asList("failure 系统错误", "finish"), other.events);
    }

    /**
     * Wraps text as a JSON request body; the tests here only send an empty object.
     */
    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    /**
     * Records hook names in call order. The assertions read events right after subscribeWith
     * returns, so every source used here must complete on the calling thread.
     */
    private static class Recorder<M extends BaseEntity> extends NetworkCallback<M> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(M m) {
            events.add("success");
        }

        @Override
        public void onAbnormal(M m) {
            events.add("abnormal");
        }

        @Override
        public void onFailure(String msg) {
            // Hook name and message go into one string, so a single list comparison checks both.
            events.add("failure " + msg);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }
}
