/*
 * Holds one investment record's id, orderid, name, payamount, time and type, all as strings with
 * getters only.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 投资记录
 */
public class TouZi implements Serializable {
    private String id;
    private String orderid;
    private String name;
    /**
     * Stored as text, so totals require parsing each value first.
     */
    private String payamount;
    private String time;
    private String type;

    public String getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getName() {
        return name;
    }

    public String getPayamount() {
        return payamount;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
