/*
 * Holds one order's orderid, pid, name, price, rate, status and time, all as strings with getters
 * only.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 光伏财富订单详情
 */
public class OrderInfo implements Serializable {
    private String orderid;
    private String pid;
    private String name;
    /**
     * Price and rate stay text, so the caller must parse them before any calculation.
     */
    private String price;
    private String rate;
    private String status;
    private String time;

    public String getOrderid() {
        return orderid;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getRate() {
        return rate;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
