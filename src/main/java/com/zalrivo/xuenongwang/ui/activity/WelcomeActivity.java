/*
 * Shows a splash screen and, 1.5 seconds after initData, decides where to go: if SharedpfUtils
 * reports a first run it reveals a pager of three guide pages, otherwise it hides the pager and
 * moves to MainActivity. The delay travels as message 1 through mHandler, and onDestroy clears
 * pending messages so the decision does not run once the activity is being destroyed.
 */
package com.zalrivo.xuenongwang.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.VpAdapter;
import com.zalrivo.xuenongwang.ui.base.BaseActivity;
import com.zalrivo.xuenongwang.ui.fragment.GuideFragment;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.luck.picture.lib.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    private PreviewViewPager mWelcomeViewPager;

    /**
     * Bound to the looper of the thread that builds the activity; only what 1 is acted on, and
     * other values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (SharedpfUtils.getInstance(WelcomeActivity.this).isFirst()){
                        mWelcomeViewPager.setVisibility(View.VISIBLE);
                        List<Fragment> fragmentList =new ArrayList<>();
                        // Each GuideFragment receives its position 0, 1 or 2 under the key "page".
                        for (int i = 0; i < 3; i++) {
                            GuideFragment fragment=new GuideFragment();
                            Bundle bundle=new Bundle();
                            bundle.putInt("page",i);
                            fragment.setArguments(bundle);
                            fragmentList.add(fragment);
                        }
                        mWelcomeViewPager.setAdapter(new VpAdapter(getSupportFragmentManager(), fragmentList));
                        mWelcomeViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on the first layout pass and does
                                // nothing else.
                                mWelcomeViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });
                    }else{
                        mWelcomeViewPager.setVisibility(View.GONE);
                        gotoActivity(MainActivity.class,true);
                    }

                    break;
            }
        }
    };


    @Override
    protected void addViewLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        initView();
        // initView must run first because the handler uses mWelcomeViewPager when the 1500 ms
        // message arrives.
        mHandler.sendEmptyMessageDelayed(1,1500);
    }

    @Override
    protected void setData() {

    }

    private void initView() {
        mWelcomeViewPager = findViewById(R.id.viewPager_welcome);
    }

    @Override
    protected void onDestroy() {
        if (mHandler!=null){
            // Dropping every pending message cancels the delayed what-1 message if the activity
            // closes within the delay.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
