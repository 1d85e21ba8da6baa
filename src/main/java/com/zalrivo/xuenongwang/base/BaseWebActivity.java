/*
 * Action-bar activity whose content is a WebView loading the "url" extra, with a JsInterface
 * exposed to the page as window.android. Through it the page either stores a token and closes the
 * activity, or returns a chosen key to the caller as RESULT_OK.
 */
package com.zalrivo.xuenongwang.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrivo.xuenongwang.util.PrefUtils;

/**
 * 网页页面：打开 "url" 指定的网页。
 * 网页通过 JavaScript 接口 window.android 把结果交回 App：
 * 登录页登录后调用 saveToken(token)，token 存入 PrefUtils 的 "token" 后关闭页面；
 * 分类页选中分类后调用 chooseKey(key)，key 作为 "key" 结果返回打开它的页面。
 */
public class BaseWebActivity extends BaseActionBarActivity<BasePresenter> {

    private WebView webView;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected View setMyContentView() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Added before loadUrl, so the object is present when the first page's scripts run.
        webView.addJavascriptInterface(new JsInterface(), "android");
        webView.loadUrl(getIntent().getStringExtra("url"));
        return webView;
    }

    /**
     * 网页调用的接口（在 JavaBridge 线程调用）
     */
    public class JsInterface {

        @JavascriptInterface
        public void saveToken(String token) {
            // The token is written on the JavaBridge thread; only finish is posted to the UI
            // thread.
            PrefUtils.putString(BaseWebActivity.this, "token", token);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void chooseKey(final String key) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The key reaches the caller's onActivityResult as the "key" extra. A caller
                    // that used plain startActivity receives nothing.
                    setResult(RESULT_OK, new Intent().putExtra("key", key));
                    finish();
                }
            });
        }
    }
}
