/*
 * Card value whose constructor sets all six fields in the order icom, title, type, tip, desc, url,
 * and no method changes them afterwards.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 首页广告卡片
 */
public class IndexAdEntity implements Serializable {
    private int icom;
    private String title;
    private String type;
    private String tip;
    private String desc;
    private String url;

    /**
     * Arguments are stored as given with no checks, so a null string passes straight through to
     * its getter.
     */
    public IndexAdEntity(int icom, String title, String type, String tip, String desc, String url) {
        this.icom = icom;
        this.title = title;
        this.type = type;
        this.tip = tip;
        this.desc = desc;
        this.url = url;
    }

    public int getIcom() {
        return icom;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTip() {
        return tip;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
