/*
 * Wraps ChangShangHeZuo records in a list that starts empty, not null, and stays non-null unless
 * setList receives null.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangShangHeZuoList implements Serializable {
    List<ChangShangHeZuo> list = new ArrayList<>();

    public List<ChangShangHeZuo> getList() {
        return list;
    }

    public void setList(List<ChangShangHeZuo> list) {
        this.list = list;
    }

}
