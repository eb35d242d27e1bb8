/*
 * Wraps a list of Banner objects and derives a list of their pictures.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerList implements Serializable {
    private List<Banner> list;


    /**
     * Builds a new list of each banner's getPic value in list order, returning an empty list,
     * never null, when list is null or empty.
     */
    public List<String> getBanner() {
        List<String> arr= new ArrayList<String>();
        if(list!=null&&list.size()!=0) {
            for (Banner b : list) {
                arr.add(b.getPic());
            }
        }
        return arr;
    }

    public List<Banner> getList() {
        return list;
    }

    public void setList(List<Banner> list) {
        this.list = list;
    }
}
