/*
 * Holds area, name and number as strings with getters only; number stays text, so any formatting
 * in it is kept as received.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 服务网点
 */
public class NetWorkEntity implements Serializable {
    private String area;
    private String name;
    private String number;

    public String getArea() {
        return area;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
