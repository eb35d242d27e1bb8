/*
 * Wraps a mutable list of JiaMengHeZuo records in a holder object that starts empty rather than
 * null.
 */
package com.meldatia.entity;

import java.util.ArrayList;
import java.util.List;

public class JiaMengHeZuoList {
    List<JiaMengHeZuo> list=new ArrayList<>();
    public List<JiaMengHeZuo> getList() {
        return list;
    }
    public void setList(List<JiaMengHeZuo> list) {
        this.list = list;
    }
}
