/*
 * Holds tid and name; as a SelectorEntity, getTitle returns name, while tid is read only through
 * getTid.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 电站名称选项，选择框显示其名称
 */
public class StationTitleEntity implements Serializable, SelectorEntity {
    private String tid;
    private String name;

    public String getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
