/*
 * Holds only an id and a status string, both read-only and null when unset.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 预约
 */
public class YuYue implements Serializable {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
