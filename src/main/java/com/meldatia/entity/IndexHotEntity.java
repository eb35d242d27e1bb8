/*
 * Holds id, type, area, capacity and img, all as strings with getters only; area and capacity stay
 * text, so any arithmetic needs parsing by the caller.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 首页热门案例
 */
public class IndexHotEntity implements Serializable {
    private String id;
    private String type;
    private String area;
    private String capacity;
    private String img;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getArea() {
        return area;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getImg() {
        return img;
    }
}
