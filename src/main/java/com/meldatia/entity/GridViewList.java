/*
 * Wraps a list of GridViewItem records in one serializable field, which stays null until setList.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class GridViewList implements Serializable {
    private List<GridViewItem> list;

    public List<GridViewItem> getList() {
        return list;
    }

    public void setList(List<GridViewItem> list) {
        this.list = list;
    }
}
