/*
 * Holds one order as sixteen String fields that are filled through setters and read back through
 * getters, with no other logic. Setters store values unchanged. Seven getters replace a null or
 * empty value when it is read: currentPrice, originalPrice, freight and needIntegral fall back to
 * "0", mobile falls back to an empty string, and receiveuser and expressname fall back to one
 * fixed Chinese placeholder text meaning no consignee information. The other getters return the
 * raw field, which stays null until its setter runs.
 */
package com.meldatia.entity;

import android.text.TextUtils;

public class OrderEntity {

    private String ctime;
    private String delscore;
    private String mobile;
    private String express;
    private String id;
    private String orderNo;
    private String address;
    private String expressname;
    private String receiveuser;
    private String title;
    private String imgs;
    private String needIntegral;
    private String orderStatus;
    private String currentPrice;
    private String originalPrice;
    private String freight;

    public String getAddress() {
        return address;
    }

    public String getCtime() {
        return ctime;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so setCurrentPrice(null) and setCurrentPrice("")
     * both read back as "0". Callers that parse the result never see null here, but a non-numeric
     * string still passes through unchanged.
     */
    public String getCurrentPrice() {
        return TextUtils.isEmpty(currentPrice) ? "0" : currentPrice;
    }

    public String getDelscore() {
        return delscore;
    }

    public String getExpress() {
        return express;
    }

    /**
     * Returns the same placeholder text that getReceiveuser uses when the field is null or empty.
     * No other accessor exposes the raw field, so callers can detect an unset value only by
     * comparing the result with that text.
     */
    public String getExpressname() {
        return TextUtils.isEmpty(expressname) ? "暂无收货人信息" : expressname;
    }

    public String getFreight() {
        return TextUtils.isEmpty(freight) ? "0" : freight;
    }

    public String getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
    }

    public String getMobile() {
        // Unlike the numeric getters, an unset mobile becomes an empty string rather than "0", so
        // a caller can still test the result with TextUtils.isEmpty.
        return TextUtils.isEmpty(mobile) ? "" : mobile;
    }

    public String getNeedIntegral() {
        return TextUtils.isEmpty(needIntegral) ? "0" : needIntegral;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOriginalPrice() {
        return TextUtils.isEmpty(originalPrice) ? "0" : originalPrice;
    }

    public String getReceiveuser() {
        return TextUtils.isEmpty(receiveuser) ? "暂无收货人信息" : receiveuser;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDelscore(String delscore) {
        this.delscore = delscore;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExpressname(String expressname) {
        this.expressname = expressname;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNeedIntegral(String needIntegral) {
        this.needIntegral = needIntegral;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setReceiveuser(String receiveuser) {
        this.receiveuser = receiveuser;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
