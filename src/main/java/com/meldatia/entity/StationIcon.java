/*
 * Pairs a content string with a list of img strings; the list is stored and returned by reference
 * and is null until set.
 */
package com.meldatia.entity;

import java.util.List;

public class StationIcon {

    private String content;
    private List<String> img;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
