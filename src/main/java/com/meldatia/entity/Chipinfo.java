/*
 * Order details filled from JSON. Every field, including price, payment, yield and both dates, is
 * kept as the server's text, so callers parse or format it themselves.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 筹码订单详情
 */
public class Chipinfo implements Serializable {
    private String createtime;
    private String date_due;
    private String name;
    private String orderid;
    private String payment;
    private String price;
    /**
     * The server's raw status text; no meaning is given to it here.
     */
    private String state;
    private String yield;

    public String getCreatetime() {
        return createtime;
    }

    public String getDate_due() {
        return date_due;
    }

    public String getName() {
        return name;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPayment() {
        return payment;
    }

    public String getPrice() {
        return price;
    }

    public String getState() {
        return state;
    }

    public String getYield() {
        return yield;
    }
}
