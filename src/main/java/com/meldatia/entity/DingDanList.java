/*
 * Wraps DingDan orders in a list that starts as an empty ArrayList, so getList is non-null unless
 * setList receives null.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DingDanList implements Serializable {
    List<DingDan> list = new ArrayList<>();

    public List<DingDan> getList() {
        return list;
    }

    public void setList(List<DingDan> list) {
        this.list = list;
    }

}
