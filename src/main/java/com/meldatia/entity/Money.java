/*
 * Holds one account row as three Strings, acount, indate and uid. Each stays null until set and is
 * returned as stored, with no parsing or validation.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 兑换账户的对象
 */
public class Money implements Serializable {
    private String acount;
    private String indate;
    private String uid;

    public String getAcount() {
        return acount;
    }

    public String getIndate() {
        return indate;
    }

    public String getUid() {
        return uid;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
