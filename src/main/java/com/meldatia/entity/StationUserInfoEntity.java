/*
 * Holds five user and station strings whose getters each turn null or empty into "", so callers
 * can display or concatenate them without null checks; setters store values raw.
 */
package com.meldatia.entity;

import android.text.TextUtils;

public class StationUserInfoEntity {
    private String username;
    private String phone;
    private String actualcapacity;
    private String nibiansn;
    private String address;

    public String getActualcapacity() {
        // A null or "" actualcapacity gives "", while a single space is returned as is, because
        // TextUtils.isEmpty checks only for null and zero length.
        if (TextUtils.isEmpty(actualcapacity)) {
            return "";
        }
        return actualcapacity;
    }

    public String getAddress() {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        return address;
    }

    public String getNibiansn() {
        if (TextUtils.isEmpty(nibiansn)) {
            return "";
        }
        return nibiansn;
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return phone;
    }

    public String getUsername() {
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        return username;
    }

    public void setActualcapacity(String actualcapacity) {
        this.actualcapacity = actualcapacity;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNibiansn(String nibiansn) {
        this.nibiansn = nibiansn;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
