/*
 * Holds title and type; getTitle satisfies SelectorEntity by returning title directly, while type
 * is read only through getType.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 提醒筛选条件
 */
public class RemindTermEntity implements Serializable, SelectorEntity {
    private String title;
    private String type;

    @Override
    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
