/*
 * A plain mutable holder for one home advert, with a getter and setter for each field. type is
 * kept as text, so compare it with "1" and not with the number.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 首页广告
 */
public class AdvertView {

    private String img_url;// 广告图片地址
    private String type;// 广告类型 1:打开链接
    private String url;// 广告链接

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
