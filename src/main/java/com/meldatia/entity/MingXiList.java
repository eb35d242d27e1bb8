/*
 * Wraps a list of MingXi entries, null until setList runs. getList returns the same list object,
 * so changes through it change this bean.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的投资的list明细对象
 */
public class MingXiList implements Serializable {
    private List<MingXi> list;

    public List<MingXi> getList() {
        return list;
    }

    public void setList(List<MingXi> list) {
        this.list = list;
    }
}
