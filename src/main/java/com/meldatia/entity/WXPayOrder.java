/*
 * Holds the six values appid, partnerid, prepayid, noncestr, timestamp and sign as received, with
 * getters only.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 微信支付参数，服务器签名后返回
 */
public class WXPayOrder implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * A string, not a number, so it is passed on exactly as received with no numeric conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
