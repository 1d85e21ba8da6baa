/*
 * Turns each ServiceResult from a service call into a subclass callback: code 0 goes to
 * onHandleSuccess, and other codes go to onHandleError, which toasts the server message. An
 * optional progress dialog opens when the observer is constructed. It is closed by onError,
 * onComplete or onHandleError, and cancelling it disposes the subscription saved in onSubscribe.
 * Exceptions thrown by the handlers are caught and logged instead of being passed on to RxJava.
 */
package com.zalrivo.xuenongwang.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.yoni.bean.ServiceResult;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<ServiceResult<T>> {

    /**
     * Only whether it is non-null matters: a non-null value turns on the code 3 branch in onNext.
     */
    private String message;
    private Disposable disposable;// 断开通道
    private ProgressDialog progressDialog;

    public BaseObserver() {
    }

    /**
     * The dialog appears as soon as the observer is created; setCancelable then decides whether
     * the user can cancel it and so dispose the request.
     */
    public BaseObserver(Context context, boolean cancelable) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setOnCancelListener(di -> {
            // progressDialog关闭时，断开通道
            disposable.dispose();
        });
        progressDialog.show();
        progressDialog.setCancelable(cancelable);
    }

    public BaseObserver(String message) {
        this.message = message;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(ServiceResult<T> result) {
        try {
            if (result.getCode() == 0) {
                T obj = result.getResult();
                onHandleSuccess(obj);
                Logger.json(JSON.toJSONString(obj));
            } else {
                // With a message set, code 3 runs onHandleSuccess with the payload and then
                // onHandleError as well, so the caller gets the result and also a toast. Any other
                // non-zero code reaches only onHandleError.
                if (message != null && result.getCode() == 3) {
                    T obj = result.getResult();
                    onHandleSuccess(obj);
                    Logger.json(JSON.toJSONString(obj));
                }
                onHandleError(result.getMessage());
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // The error is logged only when a dialog exists; onHandleError receives the fixed
            // network-failure text whatever the throwable was.
            if (progressDialog != null) {
                progressDialog.dismiss();
                Logger.e(e, e.getMessage());
            }
            onHandleError("网络连接失败");
        } catch (Exception e1) {
            Logger.e(e1, e1.getMessage());
        }
    }

    @Override
    public void onComplete() {
        // onHandleError may already have dismissed the dialog, hence the isShowing check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 处理错误
     */
    protected void onHandleError(String msg) {
        // A null or empty message shows no toast but still closes the dialog.
        if (msg != null && !msg.isEmpty())
            ToastUtils.getInstance().showToast(msg);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 处理正确的返回结果
     */
    protected abstract void onHandleSuccess(T o);

}
