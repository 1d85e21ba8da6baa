/*
 * Shows one guide page, chosen by the int argument page, which indexes three parallel arrays of
 * title, text and background colour. Only the last page shows the enter button. Tapping it records
 * that the app has been opened, starts MainActivity and closes the host activity. setData does
 * nothing.
 */
package com.zalrivo.xuenongwang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.ui.activity.MainActivity;
import com.zalrivo.xuenongwang.ui.base.BaseFragment;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

/**
 * 引导页：参数 page（0、1、2）决定显示哪一页，最后一页进入首页并记下已启动过
 */
public class GuideFragment extends BaseFragment {

    /**
     * The three arrays must stay the same length and in the same order, because one index reads
     * all of them.
     */
    private static final int[] TITLES = {R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3};
    private static final int[] TEXTS = {R.string.guide_text_1, R.string.guide_text_2, R.string.guide_text_3};
    private static final int[] COLORS = {R.color.guide_1, R.color.guide_2, R.color.guide_3};

    private View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_guide, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        // Missing arguments give page 0. A page outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException at the COLORS lookup.
        int page = getArguments() == null ? 0 : getArguments().getInt("page");
        mView.setBackgroundResource(COLORS[page]);
        ((TextView) mView.findViewById(R.id.tv_guide_title)).setText(TITLES[page]);
        ((TextView) mView.findViewById(R.id.tv_guide_text)).setText(TEXTS[page]);
        View enter = mView.findViewById(R.id.bt_guide_enter);
        // With three titles, only page 2 gets VISIBLE; pages 0 and 1 get GONE.
        enter.setVisibility(page == TITLES.length - 1 ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(v -> {
            // The flag is saved, then MainActivity starts, then the host finishes so that back
            // does not return to the guide.
            SharedpfUtils.getInstance(getActivity()).setIsFirst(false);
            gotoActivity(MainActivity.class);
            requireActivity().finish();
        });
    }

    @Override
    protected void setData() {

    }
}
