/*
 * Holds the Alipay order fields as the server returns them, readable only through getters. The
 * field names match the JSON keys, so Gson fills them without annotations.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 支付宝支付参数，服务器签名后返回
 */
public class ALiPayOrder implements Serializable {
    private String app_id;
    private String method;
    private String charset;
    private String sign_type;
    private String timestamp;
    private String version;
    private String notify_url;
    /**
     * Kept as one text value, not parsed into separate fields.
     */
    private String biz_content;
    /**
     * The server's signature over the other fields, carried as given and not checked here.
     */
    private String sign;

    public String getApp_id() {
        return app_id;
    }

    public String getMethod() {
        return method;
    }

    public String getCharset() {
        return charset;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getBiz_content() {
        return biz_content;
    }

    public String getSign() {
        return sign;
    }
}
