/*
 * Root activity that calls initView right after the platform onCreate and cancels tracked Retrofit
 * calls when it is destroyed. Calls passed to addCalls go into a list created on first use.
 * onDestroy cancels each call that is not yet canceled, and does so before the platform teardown.
 */
package com.zalrivo.xuenongwang.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 基础类，全局设置尽量放这里。 不建议直接继承该类，继续 BaseUIActivity
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected CompositeDisposable compositeSubscription;

    public Activity activity;

    protected List<Call>calls;

    /**
     * 初始化界面
     * 上层接口，子类去实现。
     */
    protected abstract void initView();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // activity is set only through this overload, so it stays null in an activity that never
        // calls setContentView with a layout id.
        activity=this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending calls are canceled before super.onDestroy, so their callbacks cannot reach a
        // destroyed activity.
        onCancelled();
        super.onDestroy();
    }

    /**
     * 取消全部正在执行的请求 ，避免无用操作和内存泄漏
     */
    private void onCancelled(){
        if(calls!=null && calls.size()>0){
            for (Call c :calls) {
                if(!c.isCanceled()){
                    c.cancel();
                }
            }
        }
    }

    /*添加请求至队列*/
    public void addCalls(Call c){
        // The list is created on first use and entries are never removed, so it holds every call
        // added during the activity's life.
        if(calls==null){
            calls = new ArrayList<>();
        }
        calls.add(c);
    }

    private void onUnsubscribe() {
    }

}
