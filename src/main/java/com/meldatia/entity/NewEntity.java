/*
 * Holds six String fields for one displayed item, each null until set and returned unchanged by
 * its getter. No parsing or checks happen here. It does not implement Serializable, so Java
 * serialization of it fails.
 */
package com.meldatia.entity;

/**
 * 进行详情页面展示
 */
public class NewEntity {
    /**
     * createtime and update_time are raw text. Comparing them as strings follows time order only
     * if both use the same fixed-width format.
     */
    private String createtime;
    private String image_url;
    private String pic;
    private String title;
    private String update_time;
    private String url;

    public String getCreatetime() {
        return createtime;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
