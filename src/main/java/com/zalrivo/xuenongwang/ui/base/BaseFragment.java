/*
 * Runs initData and then setData once the fragment's view exists, so both can look up views;
 * gotoActivity starts a screen from the host activity.
 */
package com.zalrivo.xuenongwang.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 碎片的模板：视图建好后依次 initData、setData
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setData();
    }

    protected abstract void initData();

    protected abstract void setData();

    protected void gotoActivity(Class<?> cls) {
        // Unlike the activity version, this never finishes the host; callers do that themselves,
        // as GuideFragment does.
        startActivity(new Intent(getActivity(), cls));
    }
}
