package com.zalrivo.aframework.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrivo.aframework.util.ActivityUtils;

/**
 * 框架的基础 Activity：打开时入栈，销毁时出栈，供 {@link ActivityUtils#back(int)} 逐层返回
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.remove(this);
        super.onDestroy();
    }
}
