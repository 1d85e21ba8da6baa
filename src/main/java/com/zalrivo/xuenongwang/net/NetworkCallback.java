package com.zalrivo.xuenongwang.net;

import android.util.Log;

import com.zalrivo.xuenongwang.entity.BaseEntity;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Maps a response code of "0000" to onSuccess, any other code to onAbnormal and every error to one
 * short message; onFinish runs after an error or after the stream completes.
 */
public abstract class NetworkCallback<M extends BaseEntity> extends DisposableObserver<M> {


    private final static String TAG = NetworkCallback.class.getName();

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // HTTP errors get a generic message; only the status code is logged.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            Log.i(TAG, "code : " + code);
            onFailure("网络错误");
        } else if (e instanceof SocketTimeoutException) {
            onFailure("请求超时");
        } else {
            onFailure("系统错误");
        }
        // onError ends the stream without onComplete, so onFinish has to be called here as well.
        onFinish();
    }

    @Override
    public void onNext(M m) {
        // Any other code is a business error and goes to onAbnormal.
        if ("0000".equals(m.getCode())) {
            onSuccess(m);
        } else {
            onAbnormal(m);
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * 数据获取成功
     */
    public abstract void onSuccess(M m);

    /**
     * 数据获取异常
     */
    public abstract void onAbnormal(M m);

    /**
     * 网络错误
     */
    public abstract void onFailure(String msg);

    /**
     * 结束(不管成功或失败都调用)
     */
    public abstract void onFinish();
}
