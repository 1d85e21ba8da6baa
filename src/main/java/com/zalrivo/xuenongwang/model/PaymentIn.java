/*
 * Collects the fields of one payment or withdrawal request: who pays, what is bought, how it is
 * paid and method-specific data such as an order id, a receipt, the client IP, a coupon and a
 * circle id. Which fields matter depends on type, payType and step; the class stores every value
 * as given with no checks, so callers must fill exactly the fields their case needs. Every numeric
 * field is a boxed Integer, so an unset field is null rather than 0.
 */
package com.zalrivo.xuenongwang.model;

public class PaymentIn {

    private Integer userId;   //用户ID
    private String classId;  //课程ID
    private Integer type; // 1推荐课程 2购买教师服务 3购买VIP 4：积分换现金 8:购买优课
    /**
     * Boxed so an unset value stays null; because 0 is itself one of the listed payTypes, a
     * primitive int default would silently select a payment method.
     */
    private Integer payType; // 0余额支付 1支付宝支付 2微信支付, 3:银联支付
    private Integer integral;// 用户积分：积分提现值
    private String thirdpartId;//第三方支付ID
    /**
     * A String rather than a number; parse it with BigDecimal instead of double so that cent
     * values stay exact.
     */
    private String amount; //实际支付的金额
    /**
     * Relevant only when the request is a top-up; leave it null in other cases.
     */
    private Integer balanceConfId; //如果是充值，就是充值配置的ID
    private String certificateId;//证书编号：入驻教师需要的课程证书编号，填写到教师资源里
    /**
     * Its numbers overlap with payType but mean different things, so the two fields must not be
     * swapped or compared with each other.
     */
    private Integer step; // 1支付宝 2提现到微信零钱 3提现到银行账号
    private String payId;//安卓订单ID：苹果和微信为空

    private String clientIp; //客户端的IP

    /**
     * Used only when opening a VIP, matching the type value for that purchase; other request types
     * leave it null.
     */
    private Integer vipConfId;//如果是开通VIP, 就是开通VIP的配置ID

    private String appleReceipt;//苹果支付的票据
    /**
     * No values are defined here; the number is passed through unchanged.
     */
    private Integer deviceType;//操作设备类型
    private String couponId;//User优惠券id
    private String coterieId;//圈子Id

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Integer getVipConfId() {
        return vipConfId;
    }

    public void setVipConfId(Integer vipConfId) {
        this.vipConfId = vipConfId;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public String getThirdpartId() {
        return thirdpartId;
    }

    public void setThirdpartId(String thirdpartId) {
        this.thirdpartId = thirdpartId;
    }

    public Integer getBalanceConfId() {
        return balanceConfId;
    }

    public void setBalanceConfId(Integer balanceConfId) {
        this.balanceConfId = balanceConfId;
    }

    public String getAppleReceipt() {
        return appleReceipt;
    }

    public void setAppleReceipt(String appleReceipt) {
        this.appleReceipt = appleReceipt;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCoterieId() {
        return coterieId;
    }

    public void setCoterieId(String coterieId) {
        this.coterieId = coterieId;
    }
}
