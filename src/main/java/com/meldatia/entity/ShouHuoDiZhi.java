/*
 * Holds a delivery address as id, name, phone, province, city, area, quyu and addr strings plus
 * the defalut flag, all read-only.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 收货地址；quyu 为省市区文字，addr 为详细地址
 */
public class ShouHuoDiZhi implements Serializable {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String quyu;
    private String addr;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean defalut;   // 是否默认地址

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getQuyu() {
        return quyu;
    }

    public String getAddr() {
        return addr;
    }

    public boolean isDefalut() {
        return defalut;
    }

    /**
     * 完整地址：区域 + 详细地址
     */
    public String getDetailsAdddressDesc() {
        // Plain concatenation with no separator: quyu "A" and addr "B" give "AB", and a null part
        // is written as the text "null".
        return quyu + addr;
    }
}
