/*
 * Carries one nearby news item for the home page as a single text field that is null until set.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 首页附近资讯
 */
public class NearbyInformationBean {

    private String content;// 资讯内容

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
