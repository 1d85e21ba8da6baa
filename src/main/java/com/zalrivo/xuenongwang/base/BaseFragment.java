/*
 * Base fragment that caches its activity on attach and passes the created view to initView, which
 * subclasses override.
 */
package com.zalrivo.xuenongwang.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 基础 Fragment，不建议直接继承该类，继承 BaseUIFragment。
 * activity 在 onAttach 时取得，之后 onCreate 中建视图时即可使用；视图建好后交给 initView(View)。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is set from attach onward, so activity is already usable in onCreate and
        // initView.
        activity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * 视图建好后调用，子类按需重写
     */
    public void initView(View view) {

    }
}
