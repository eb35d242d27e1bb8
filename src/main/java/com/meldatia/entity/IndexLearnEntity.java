/*
 * Holds one serializable record of eight string fields (id, title, hit count, submit time,
 * picture, category id, description and content), with getters and setters that pass values
 * through unchanged.
 */
package com.meldatia.entity;

import java.io.Serializable;

public class IndexLearnEntity implements Serializable {
    private String id;          //ID
    private String title;       //标题
    /**
     * The click count is text, so sorting or summing by it needs parsing by the caller.
     */
    private String hits;        //点击量
    /**
     * Submit time is stored as a string, not a long, so its format is whatever the setter
     * received.
     */
    private String createtime;  //提交时间
    private String pic;
    private String cid;         //分类ID
    private String descr;       //描述
    private String appcontent;  //内容

    public String getAppcontent() {
        return appcontent;
    }

    public String getCid() {
        return cid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDescr() {
        return descr;
    }

    public String getHits() {
        return hits;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public void setAppcontent(String appcontent) {
        this.appcontent = appcontent;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
