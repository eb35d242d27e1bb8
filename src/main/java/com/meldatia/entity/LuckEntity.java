/*
 * Holds a set of text values. The getters for capacity, jieneng, money and todayproduction turn
 * null or empty text into "0", while the others return whatever was stored, including null.
 * isRelation derives a flag from isrelation.
 */
package com.meldatia.entity;

import android.text.TextUtils;

public class LuckEntity {
    private String capacity;
    private String date;
    private String isrelation;

    public void setIsrelation(String isrelation) {
        this.isrelation = isrelation;
    }

    public boolean isRelation() {
        // TextUtils.isEmpty is true for null or zero length, so null yields false without reaching
        // equals. Only the exact text "1" yields true, so " 1" or "true" give false.
        return !TextUtils.isEmpty(getIsrelation()) && getIsrelation().equals("1");
    }

    private String jieneng;
    private String money;
    private String name;
    private String station;
    private String todayproduction;
    private String type;

    public String getCapacity() {
        // Example: after setCapacity("") this returns "0", but after setCapacity(" ") it returns "
        // ", since a space is not empty.
        if(TextUtils.isEmpty(capacity)) {
            return "0";
        }
        return capacity;
    }

    /**
     * Unlike the four defaulted getters, this has no fallback, so an unset date comes back as
     * null.
     */
    public String getDate() {
        return date;
    }

    public String getIsrelation() {
        return isrelation;
    }

    public String getJieneng() {
        if(TextUtils.isEmpty(jieneng)) {
            return "0";
        }
        return jieneng;
    }

    public String getMoney() {
        if(TextUtils.isEmpty(money)) {
            return "0";
        }
        return money;
    }

    public String getName() {
        return name;
    }

    public String getStation() {
        return station;
    }

    public String getTodayproduction() {
        if(TextUtils.isEmpty(todayproduction)) {
            return "0";
        }
        return todayproduction;
    }

    public String getType() {
        return type;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setJieneng(String jieneng) {
        this.jieneng = jieneng;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setTodayproduction(String todayproduction) {
        this.todayproduction = todayproduction;
    }

    public void setType(String type) {
        this.type = type;
    }
}
