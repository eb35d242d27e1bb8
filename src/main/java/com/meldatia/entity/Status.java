/*
 * Pairs an id with a name, both set once in the constructor and never changed afterwards, since
 * there are no setters.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 筛选条件（编号、名称）
 */
public class Status implements Serializable {
    private String id;
    private String name;

    public Status(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
