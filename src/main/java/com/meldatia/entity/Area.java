/*
 * Serializable record for one area entry, with string id, parent id, joined name, name and sort
 * value all stored without checks, which also answers SelectorEntity by reporting its name as the
 * title.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 区域信息
 *
 */
public class Area implements Serializable, SelectorEntity{
    String areaid;//编号
    String joinname;//上级
    String name;//名称
    String parentid;//父编号
    String sort;//排序

    public String getAreaid() {
        return areaid;
    }

    public String getJoinname() {
        return joinname;
    }

    public String getName() {
        return name;
    }

    public String getParentid() {
        return parentid;
    }

    public String getSort() {
        return sort;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setJoinname(String joinname) {
        this.joinname = joinname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * getTitle returns name unchanged, so the title is null whenever setName was never called or
     * was given null.
     */
    @Override
    public String getTitle() {
        return name;
    }
}
