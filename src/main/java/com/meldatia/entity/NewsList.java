/*
 * Wraps a list of News items returned by getList, or null if unset.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表
 */
public class NewsList implements Serializable {
    private List<News> list;

    public List<News> getList() {
        return list;
    }
}
