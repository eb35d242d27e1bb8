/*
 * Pairs a list of Money rows with a usableCoupon String. Both stay null until set, and getList
 * returns the stored list itself rather than a copy.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换帐户list集合
 */
public class MoneyList implements Serializable {
    private String usableCoupon;
    private List<Money> list;

    public List<Money> getList() {
        return list;
    }

    public void setList(List<Money> list) {
        this.list = list;
    }

    public String getUsableCoupon() {
        return usableCoupon;
    }

    public void setUsableCoupon(String usableCoupon) {
        this.usableCoupon = usableCoupon;
    }
}
