/*
 * Holds province, city and county as three separate strings with getters only; any of them reads
 * as null if never set.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 首页所在地（省、市、区县）
 */
public class HomeAddressEntity implements Serializable {
    private String province;
    private String city;
    private String county;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }
}
