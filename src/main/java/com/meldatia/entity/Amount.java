/*
 * Plain serializable holder for four strings, id, name, mintype and maxtype, where each getter
 * returns exactly what its setter last stored, nothing is validated, and any field stays null
 * until set.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 财产类型实体类
 *
 */
public class Amount implements Serializable {
    private String id,mintype,name,maxtype;

    public String getId() {
        return id;
    }

    public String getMaxtype() {
        return maxtype;
    }

    public String getMintype() {
        return mintype;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxtype(String maxtype) {
        this.maxtype = maxtype;
    }

    public void setMintype(String mintype) {
        this.mintype = mintype;
    }

    public void setName(String name) {
        this.name = name;
    }
}
