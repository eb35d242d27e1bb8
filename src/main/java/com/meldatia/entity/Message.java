/*
 * Holds one message record as five Strings, each null until its setter runs and returned unchanged
 * by its getter. Nothing is parsed or validated here. It implements Serializable without a
 * serialVersionUID, so changing the field set breaks reading older serialized copies.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 消息管理 bean
 */
public class Message implements Serializable {
    /**
     * Kept as raw text rather than a date, so sorting by it is textual and only matches time order
     * for a fixed-width format.
     */
    private String createtime;  //时间
    private String id;//消息id
    /**
     * Any string is accepted; no code here interprets which values mean read or unread.
     */
    private String isread;//阅读状态
    private String title;//主题
    private String wapurl;//消息url

    public String getCreatetime() {
        return createtime;
    }

    public String getId() {
        return id;
    }

    public String getIsread() {
        return isread;
    }

    public String getTitle() {
        return title;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }
}
