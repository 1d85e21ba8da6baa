/*
 * Apply this through compose() on each request Observable. It is generic, so the element type
 * passes through unchanged, and a fresh transformer is returned on every call.
 */
package com.zalrivo.xuenongwang.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程调度：在io线程请求，在主线程回调
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> compose() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
