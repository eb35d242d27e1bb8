/*
 * Holds one news item's id, title, source, type, pic, three image fields and two urls. Only type
 * has a setter, so it is the one field a caller can change after the object is filled.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 资讯
 */
public class News implements Serializable {
    private String id;
    private String title;
    private String source;
    private String type;
    private String pic;
    private String img1;
    private String img2;
    private String img3;
    private String url;
    private String url1;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl1() {
        return url1;
    }

    /**
     * Replaces type on this instance only; every other reference to the same object sees the
     * change too.
     */
    public void setType(String type) {
        this.type = type;
    }
}
