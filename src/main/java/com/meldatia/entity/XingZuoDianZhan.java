/*
 * Holds id, name and pic strings with getters only; each reads as null when never set.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 星座电站
 */
public class XingZuoDianZhan implements Serializable {
    private String id;
    private String name;
    private String pic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
