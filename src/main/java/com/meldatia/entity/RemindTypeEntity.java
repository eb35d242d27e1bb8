/*
 * Holds name, img and count; count is a string, so any numeric use needs parsing first.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 提醒类型
 */
public class RemindTypeEntity implements Serializable {
    private String name;
    private String img;
    private String count;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getCount() {
        return count;
    }
}
