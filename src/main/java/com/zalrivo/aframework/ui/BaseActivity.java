/*
 * Base activity that pushes itself onto the ActivityUtils stack on create and removes itself on
 * destroy. It also parses an optional _data extra, a JSON object of strings, into _params.
 */
package com.zalrivo.aframework.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalrivo.aframework.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 框架的基础 Activity：打开时入栈，销毁时出栈，供 {@link ActivityUtils#back(int)} 逐层返回；
 * 由路由打开时（CJNavigate 的 _data），页面地址的参数在 _params 中
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Stays an empty map unless a _data extra is present.
     */
    protected Map<String, String> _params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.push(this);
        String data = getIntent().getStringExtra("_data");
        if (data != null) {
            _params = JSON.parseObject(data, new TypeReference<Map<String, String>>() {
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Removing itself before super.onDestroy keeps a page closed by other means off the stack,
        // so ActivityUtils.back never pops it.
        ActivityUtils.remove(this);
        super.onDestroy();
    }
}
