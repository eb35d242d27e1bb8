/*
 * Holds name and type; as a SelectorEntity, getTitle returns name itself, so a null name yields a
 * null title.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 逆变器品牌，选择框显示其名称
 */
public class InverterEmtity implements Serializable, SelectorEntity {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
