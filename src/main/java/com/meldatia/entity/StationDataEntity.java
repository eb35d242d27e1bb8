/*
 * Holds id, name and title; getTitle prefers title and otherwise falls back to name.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 电站表单的选项（编号、名称）；有的列表用 title 代替 name
 */
public class StationDataEntity implements Serializable, SelectorEntity {
    private String id;
    private String name;
    private String title;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 选择框显示的文字：没有 title 的列表显示 name
     */
    @Override
    public String getTitle() {
        // Only null triggers the fallback: an empty title is returned as is, and with both null
        // the result is null.
        return title != null ? title : name;
    }
}
