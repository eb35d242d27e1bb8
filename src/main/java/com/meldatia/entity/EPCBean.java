/*
 * Serializable triple of company, dizhi and type strings, where type is stored as text, so code
 * testing the states listed above compares strings such as "0" rather than integers, and nothing
 * here rejects other values.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 竞价电站标杆
 * @company EPC建设公司
 * @dizhi 建设区域
 * @type 开放状态  0:待发售；1：在售；2：已售完
 */

public class EPCBean implements Serializable {
    private String company,dizhi,type;

    public String getCompany() {
        return company;
    }

    public String getDizhi() {
        return dizhi;
    }

    public String getType() {
        return type;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public void setType(String type) {
        this.type = type;
    }
}
