/*
 * Holds id and name; as a SelectorEntity, getTitle returns name, while id is read only through
 * getId.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 电站名称搜索结果，选择框显示其名称
 */
public class SearchStationEntity implements Serializable, SelectorEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
