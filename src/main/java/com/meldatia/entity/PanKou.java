/*
 * Holds one entry's id, pan, price, numbers, type and time as strings, plus a nested list of
 * ShowTreasure items.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 盘口（买卖委托）
 */
public class PanKou implements Serializable {
    private String id;
    private String pan;
    private String price;
    private String numbers;
    private String type;
    private String time;
    /**
     * May be null or empty regardless of the other fields; getList returns this same list, so
     * changes made through it show here.
     */
    private List<ShowTreasure> list;

    public String getId() {
        return id;
    }

    public String getPan() {
        return pan;
    }

    public String getPrice() {
        return price;
    }

    public String getNumbers() {
        return numbers;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public List<ShowTreasure> getList() {
        return list;
    }
}
