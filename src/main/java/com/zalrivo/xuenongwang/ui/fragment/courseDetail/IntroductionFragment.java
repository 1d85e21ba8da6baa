/*
 * Shows a course introduction made of a text description and a web page, both taken from the
 * fragment's arguments. onCreateView inflates the layout once and keeps it in a field. initView
 * looks up the two child views that initData later fills. initData reads the "desc", "descTarget"
 * and "classId" arguments and sets the text. It then loads the target page with JavaScript enabled
 * and keeps followed links inside the same WebView.
 */
package com.zalrivo.xuenongwang.ui.fragment.courseDetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.ui.base.BaseFragment;
import com.orhanobut.logger.Logger;

public class IntroductionFragment extends BaseFragment {

    private WebView mIntroductionWebView;
    private TextView mIntroductionDescTv;
    /**
     * Cached root view, so each onCreateView call returns the same views instead of inflating new
     * ones.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_introduction, container, false);
            initView(view);
        } else {
            // A view can have only one parent, so a reused view is first detached from the
            // container it was last added to; adding it while still attached would throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(@NonNull View view) {
        mIntroductionWebView = view.findViewById(R.id.webView_introduction);
        mIntroductionDescTv = view.findViewById(R.id.tv_introduction_desc);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        try {
            // Both stay null when there are no arguments, which skips the query suffix and the
            // WebViewClient below.
            String descTarget = null;
            String classId = null;
            String desc = "";
            if (getArguments() != null) {
                descTarget = getArguments().getString("descTarget");
                classId = getArguments().getString("classId");
                desc = getArguments().getString("desc");
            }
            mIntroductionDescTv.setText(desc);

            mIntroductionWebView.getSettings().setJavaScriptEnabled(true);

            // The class id is passed as a query parameter, e.g. descTarget "intro" with classId
            // "12" becomes "intro?classId=12"; an empty target is left unchanged.
            if (descTarget != null && descTarget.length() > 0)
                descTarget = descTarget + "?classId=" + classId;
            mIntroductionWebView.loadUrl(descTarget);
            if (descTarget != null) {
                // Loading the URL in the same view and returning true keeps followed links inside
                // this WebView instead of handing them to another app.
                mIntroductionWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
            }

        } catch (Exception e) {
            // Any failure while binding the arguments is only logged, so the views keep whatever
            // was set before the error.
            Logger.e(e, e.getMessage());
        }
    }

    @Override
    protected void setData() {

    }
}
