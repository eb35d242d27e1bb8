/*
 * Mutable holder for share content: title, titleUrl, text, url, imageUrl, imagePath and wxPath
 * each have a plain getter and setter. Nothing is validated or given a default, so any field not
 * set stays null.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 分享内容，交给 ShareUtil 分享
 */
public class ShareObj implements Serializable {
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private String wxPath;   // 微信小程序页面路径

    public String getTitle() {
        return title;
    }

    /**
     * Each setter overwrites the previous value as given, null included.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * imageUrl and imagePath are independent fields; setting one neither clears nor changes the
     * other.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }
}
