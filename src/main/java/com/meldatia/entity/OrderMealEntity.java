/*
 * Holds a package's title, desc and img strings, read through getters only and null when never
 * set.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 安装套餐
 */
public class OrderMealEntity implements Serializable {
    private String title;
    private String desc;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }
}
