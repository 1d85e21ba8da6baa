/*
 * Presenter base that holds a view reference between attachView and detachView and runs
 * observables for subclasses. addSubscribe subscribes on the io scheduler, delivers results on the
 * Android main thread, and keeps each subscription in one CompositeDisposable. detachView clears
 * the view and disposes that container. stop acts only on the most recently added observer.
 */
package com.zalrivo.xuenongwang.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter 基类，detachView 时释放 view 并取消订阅，防止内存泄漏
 */
public class BasePresenter<V>{

    protected V view;

    /**
     * Only the observer from the last addSubscribe call is kept, so stop cannot reach earlier
     * ones.
     */
    private DisposableObserver observer;

    private CompositeDisposable compositeDisposable;

    public void attachView(V pView){
       this.view=pView;
    }

    public void detachView(){
        this.view=null;
        onUnsubscribe();
    }
    public boolean isViewAttached(){
        return view != null;
    }
    public void onUnsubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            // After dispose this container rejects new subscriptions, so addSubscribe after
            // detachView will not run them.
            compositeDisposable.dispose();
        }
    }

    /**
     * The returned subscription is cast to Disposable so it can be added to the container; it is
     * the same observer object passed in.
     */
    protected void addSubscribe(Observable observable, DisposableObserver observer) {
        this.observer = observer;
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add((Disposable)
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(observer));
    }

    /**
     * The observer is disposed and its onComplete is then called directly, so completion handling
     * runs even though the stream was cut short.
     */
    public void stop() {
        if (observer != null) {
            observer.dispose();
            observer.onComplete();
        }
    }

}
