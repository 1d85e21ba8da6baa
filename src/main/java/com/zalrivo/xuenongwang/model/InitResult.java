/*
 * Holds four URL strings: a resource service address, an update link, a class sharing link and a
 * protocol link. Each is a plain field with a getter and setter; none is checked or given a
 * default, so unset values are null.
 */
package com.zalrivo.xuenongwang.model;

public class InitResult {
    private String resourceServiceUrl;
    private String updateUrl;
    private String shareClassUrl;
    private String protocolUrl;

    public String getResourceServiceUrl() {
        return resourceServiceUrl;
    }

    public void setResourceServiceUrl(String resourceServiceUrl) {
        this.resourceServiceUrl = resourceServiceUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getShareClassUrl() {
        return shareClassUrl;
    }

    public void setShareClassUrl(String shareClassUrl) {
        this.shareClassUrl = shareClassUrl;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
