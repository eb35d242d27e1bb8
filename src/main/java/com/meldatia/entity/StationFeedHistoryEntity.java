/*
 * Serializable holder for one history record with id, fault and time strings; time is kept as text
 * and is not parsed or validated here.
 */
package com.meldatia.entity;

import java.io.Serializable;

public class StationFeedHistoryEntity implements Serializable {
    private String id;
    private String fault;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
