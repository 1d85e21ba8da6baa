package com.zalrivo.aframework.component.webview;

import com.zalrivo.aframework.component.webview.components.CJGetLocation;
import com.zalrivo.aframework.component.webview.components.CJShare;
import com.zalrivo.aframework.ui.BaseActivity;

import java.util.Map;

/**
 * H5 容器的配置
 */
public interface IWebViewConfig {

    /**
     * H5 页面的根路径，相对路径拼接在其后
     */
    String getRootPath();

    /**
     * 路由：页面路径对应的原生页面，打开该路径时改为打开原生页面
     */
    Map<String, Class<? extends BaseActivity>> getRouters();

    /**
     * 分享的实现类，需有无参构造方法
     */
    Class<? extends CJShare.CJAbstractShare> getShareFactory();

    /**
     * 提供给页面的扩展配置
     */
    Map<String, Object> getExtra();

    /**
     * 提供给页面的位置
     */
    CJGetLocation.CJLocation getLocation();
}
