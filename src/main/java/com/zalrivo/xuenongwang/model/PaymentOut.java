/*
 * Holds the order number and the key-value map handed to a payment SDK.
 */
package com.zalrivo.xuenongwang.model;

import java.util.Map;

/**
 * 支付下单结果
 */
public class PaymentOut {

    private String certificateId;// 订单号
    private Map<String, String> payParams;// 调起支付SDK的参数

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    /**
     * Returns the same map reference that the setter stored, so a caller's changes to it show here
     * too.
     */
    public Map<String, String> getPayParams() {
        return payParams;
    }

    public void setPayParams(Map<String, String> payParams) {
        this.payParams = payParams;
    }
}
