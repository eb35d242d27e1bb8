/*
 * Holds one MyPower record: a list of Picther entries plus String fields. Setters store values as
 * given and getters return them unchanged. Nothing is parsed or validated, so values such as
 * capacity, temperature and sumpspacbyday stay text and may be null. It implements Serializable
 * without a serialVersionUID, so changing the field set alters the computed default and breaks
 * reading older serialized copies.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的电站的电站实体类
 */
public class MyPower implements Serializable {
    /**
     * All of these are plain text. Any comparison or arithmetic needs the caller to parse them and
     * handle null.
     */
    private String basictype;
    private String capacity;
    private String collect;
    private String isset;
    /**
     * Null until setList runs. getList returns this same list, so edits through it change the
     * bean.
     */
    private List<Picther> list;
    private String praise;
    private String praisetype;
    private String pstotalammeter;
    private String subscribeurl;
    private String sumpspacbyday;
    private String temperature;
    private String url;
    private String weather;
    /**
     * The underscore is kept in the accessor names, getWeather_icon and setWeather_icon, so
     * renaming the field alone changes the property name callers see.
     */
    private String weather_icon;

    public String getBasictype() {
        return basictype;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getCollect() {
        return collect;
    }

    public String getIsset() {
        return isset;
    }

    public List<Picther> getList() {
        return list;
    }

    public String getPraise() {
        return praise;
    }

    public String getPraisetype() {
        return praisetype;
    }

    public String getPstotalammeter() {
        return pstotalammeter;
    }

    public String getSubscribeurl() {
        return subscribeurl;
    }

    public String getSumpspacbyday() {
        return sumpspacbyday;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getUrl() {
        return url;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeather_icon() {
        return weather_icon;
    }

    public void setBasictype(String basictype) {
        this.basictype = basictype;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public void setIsset(String isset) {
        this.isset = isset;
    }

    public void setList(List<Picther> list) {
        this.list = list;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setPraisetype(String praisetype) {
        this.praisetype = praisetype;
    }

    public void setPstotalammeter(String pstotalammeter) {
        this.pstotalammeter = pstotalammeter;
    }

    public void setSubscribeurl(String subscribeurl) {
        this.subscribeurl = subscribeurl;
    }

    public void setSumpspacbyday(String sumpspacbyday) {
        this.sumpspacbyday = sumpspacbyday;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeather_icon(String weather_icon) {
        this.weather_icon = weather_icon;
    }
}
