/*
 * Groups name, parm, count, img and area; the constructor sets only the first four, and with no
 * setter for area it stays null on objects built that way.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 居民电站分类 / 企业，parm 为查询参数，count 为户数
 */
public class ResidentEntity implements Serializable {
    private String name;
    private String parm;
    /**
     * An int, unlike the string fields, so getCount needs no parsing and reads 0 if unset.
     */
    private int count;
    private String img;
    private String area;

    public ResidentEntity(String name, String parm, int count, String img) {
        this.name = name;
        this.parm = parm;
        this.count = count;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getParm() {
        return parm;
    }

    public int getCount() {
        return count;
    }

    public String getImg() {
        return img;
    }

    public String getArea() {
        return area;
    }
}
