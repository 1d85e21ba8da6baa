/*
 * Shows a screen with a title and either a remote page or an inline HTML string, taken from the
 * Intent extras "title", "url" and "content". setTitle reads the extras into fields that initData
 * loads later, so this works only if the base class calls setTitle before initData. setData
 * installs a client that keeps link navigation inside the view.
 */
package com.zalrivo.xuenongwang.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.ui.base.BaseTitleActivity;

/**
 * 加载html界面
 */
public class MyWebViewActivity extends BaseTitleActivity {

    private WebView mMyWebView;
    private String url;
    private String content;

    private void initView() {
        mMyWebView = findViewById(R.id.webView_my);
    }

    @Override
    public String setTitle() {
        Intent intent=getIntent();
        url= intent.getStringExtra("url");
        content=getIntent().getStringExtra("content");
        String title=intent.getStringExtra("title");
        // A missing title extra is shown as an empty title.
        return title==null?"":title;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        initView();
        WebSettings webSettings =mMyWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置图片缩放至屏幕大小
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setSupportZoom(true);// 设置支持缩放
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。
        // When both url and content are present, both loads run and the HTML load replaces the URL
        // load.
        if(url!=null){
         mMyWebView.loadUrl(url);
        }
        if(content!=null){
            mMyWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_mywebview;
    }

    @Override
    protected void setData() {
        mMyWebView.setWebViewClient(new WebViewClient(){// 链接在当前WebView中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView rather
                // than handing it to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
