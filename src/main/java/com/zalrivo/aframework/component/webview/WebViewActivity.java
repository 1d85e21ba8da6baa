/*
 * Hosts a WebView that loads the _url extra and routes each page message, by reflection, to a
 * component class in COMPONENTS_PACKAGE. Bridge.postMessage parses the JSON on the bridge thread
 * and posts handleMessage to the UI thread. handleMessage resolves the class and method from the
 * message name, builds the component, records the Invocation under the component name and runs it.
 * Components reply through callbackWithId, which evaluates window.CJCallback in the page.
 * Permission and activity results are matched to a component through REQUEST_COMPONENTS, then to
 * its latest Invocation, which is either run again or given the result.
 */
package com.zalrivo.aframework.component.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zalrivo.aframework.ui.BaseActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * H5 容器：打开 _url 指定的页面。
 * 页面通过 window.CJBridge.postMessage(json) 发送消息，json 为 {name, data, callbackId}，
 * name 为“组件名.方法名”（如 CJStorage.setStorage），交给 components 包下该组件的该方法处理；
 * 处理结果通过 window.CJCallback(callbackId, {code, message, data}) 返回页面。
 */
public class WebViewActivity extends BaseActivity implements IMessageCallback {

    /**
     * Package prefix joined to the component name, so only classes in this package can receive
     * messages.
     */
    static final String COMPONENTS_PACKAGE = "com.zalrivo.aframework.component.webview.components";

    /**
     * 组件发起的请求（权限申请、startActivityForResult）的请求码与组件名
     */
    static final Map<Integer, String> REQUEST_COMPONENTS = new HashMap<Integer, String>();

    static {
        // Several request codes may map to one component. A result for a code not listed here
        // gives a null name, which matches no entry in invocations, so it is ignored.
        REQUEST_COMPONENTS.put(1, "CJNavigate");
        REQUEST_COMPONENTS.put(9999, "CJNavigate");
        REQUEST_COMPONENTS.put(9998, "CJChooseImage");
        REQUEST_COMPONENTS.put(9997, "CJChooseImage");
        REQUEST_COMPONENTS.put(9996, "CJMakePhoneCall");
        REQUEST_COMPONENTS.put(9995, "CJUpload");
    }

    /**
     * Created in onCreate; callbackWithId uses it on the UI thread.
     */
    WebView webView;

    /**
     * 各组件最近处理的消息，请求的结果交回给它
     */
    Map<String, Invocation> invocations = new HashMap<String, Invocation>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Exposes Bridge to the page as window.CJBridge; postMessage is its only callable method.
        webView.addJavascriptInterface(new Bridge(), "CJBridge");

        // The URL comes from the _url extra, as set by WebViewControl.load.
        webView.loadUrl(getIntent().getStringExtra("_url"));
    }

    /**
     * 把消息交给名称对应的组件方法
     */
    void handleMessage(WebViewMessage message) {
        try {
            String name = message.getName();
            // Everything before the last dot is the component name: "CJStorage.setStorage" gives
            // component "CJStorage" and method "setStorage". A name with no dot makes lastIndexOf
            // return -1, substring throws, and the catch replies with code -1.
            String componentName = name.substring(0, name.lastIndexOf('.'));
            Class<?> componentClass = Class.forName(COMPONENTS_PACKAGE + "." + componentName);
            // The method must be public and take exactly one WebViewMessage.
            Method method = componentClass.getMethod(name.substring(name.lastIndexOf('.') + 1), WebViewMessage.class);

            Invocation invocation = new Invocation(newComponent(componentClass), method, message);
            // Replaces any earlier invocation of the same component, so later permission or
            // activity results go to the newest message for that component.
            invocations.put(componentName, invocation);
            // Exceptions thrown inside the component arrive wrapped in InvocationTargetException
            // and are also caught below.
            invocation.invoke();
        } catch (Exception ex) {
            Log.e(WebViewActivity.class.getName(), "处理消息失败：" + message.getName(), ex);

            // Still answers the page, so its callback fires with code -1 and null data.
            callbackWithId(message.getCallbackId(), -1, "处理消息失败：" + message.getName(), null);
        }
    }

    /**
     * 组件的构造方法为 (WebViewActivity 或 Activity, IMessageCallback)
     */
    private Object newComponent(Class<?> componentClass) throws Exception {
        for (Constructor<?> constructor : componentClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // The first parameter only has to accept this activity (WebViewActivity or a supertype
            // such as Activity), while the second must be exactly IMessageCallback. The first
            // matching public constructor is used, and the activity is passed as both arguments.
            if (types.length == 2 && types[0].isInstance(this) && types[1] == IMessageCallback.class) {
                return constructor.newInstance(this, this);
            }
        }
        // Reached when no public constructor matches; handleMessage turns this into a -1 reply.
        throw new NoSuchMethodException(componentClass.getName() + "(WebViewActivity, IMessageCallback)");
    }

    @Override
    public void callbackWithId(String id, int code, String message, Map<String, Object> data) {
        // data is put even when null; WriteMapNullValue below serializes it as "data":null instead
        // of dropping the key.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);

        // The callback id goes through JSON.toJSONString so it becomes a quoted, escaped JS string
        // literal. The window.CJCallback && guard skips the call when the page defines no
        // callback.
        final String script = "window.CJCallback && window.CJCallback(" + JSON.toJSONString(id) + ", "
                + JSON.toJSONString(result, SerializerFeature.WriteMapNullValue) + ")";
        // Components may call back from any thread, but WebView calls such as evaluateJavascript
        // belong on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Looks up the component by request code, then that component's latest invocation. Unknown
        // codes, or components with no recorded message, are ignored.
        Invocation invocation = invocations.get(REQUEST_COMPONENTS.get(requestCode));
        if (invocation == null) {
            return;
        }
        // Any denied permission returns without replying to the page. An empty grantResults array
        // passes this loop and counts as granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // 获得权限后，重新处理申请权限的消息
        try {
            // Runs the same method with the same message again now that permissions are granted.
            // Failures are only logged and the page gets no reply.
            invocation.invoke();
        } catch (Exception ex) {
            Log.e(WebViewActivity.class.getName(), "处理消息失败：" + invocation.message.getName(), ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String componentName = REQUEST_COMPONENTS.get(requestCode);
        Invocation invocation = invocations.get(componentName);
        // Cancelled results return without any reply to the page.
        if (invocation == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        if ("CJNavigate".equals(componentName)) {
            // 打开的页面返回时带回的数据，回给打开它的消息
            String resultData = data == null ? null : data.getStringExtra("_data");
            callbackWithId(invocation.message.getCallbackId(), 0, null, JSON.parseObject(resultData));
        } else {
            // 选择的文件交给组件上传；拍照的图片在组件自己的文件里，不传 Intent
            try {
                // Every other listed component must have a public upload(Intent) method. Code 9997
                // passes null; other codes pass the result Intent. Errors are only logged.
                invocation.component.getClass().getMethod("upload", Intent.class)
                        .invoke(invocation.component, requestCode == 9997 ? null : data);
            } catch (Exception ex) {
                Log.e(WebViewActivity.class.getName(), "上传失败", ex);
            }
        }
    }

    /**
     * 组件对一条消息的处理
     */
    static class Invocation {
        /**
         * Instance the method runs on; onActivityResult also calls upload on it.
         */
        Object component;
        Method method;
        WebViewMessage message;

        Invocation(Object component, Method method, WebViewMessage message) {
            this.component = component;
            this.method = method;
            this.message = message;
        }

        /**
         * May run more than once for the same message, as after a permission grant.
         */
        void invoke() throws Exception {
            method.invoke(component, message);
        }
    }

    /**
     * 页面调用的 JavaScript 接口（在 JavaBridge 线程调用，转到主线程处理）
     */
    public class Bridge {

        @JavascriptInterface
        public void postMessage(String json) {
            // Parsing happens on the calling bridge thread. Only the handling is posted to the UI
            // thread, in order of arrival.
            final WebViewMessage message = JSON.parseObject(json, WebViewMessage.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleMessage(message);
                }
            });
        }
    }
}
