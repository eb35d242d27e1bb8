/*
 * Holds three strings, smallimg, title and zhizhao, stored and returned as given, and does not
 * implement Serializable, so Java object serialization cannot write it.
 */
package com.meldatia.entity;

public class EnjoyEntity {
    private String smallimg,title,zhizhao;

    public String getSmallimg() {
        return smallimg;
    }

    public String getTitle() {
        return title;
    }

    public String getZhizhao() {
        return zhizhao;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setZhizhao(String zhizhao) {
        this.zhizhao = zhizhao;
    }
}
