/*
 * Holds the detail of one remind item: ten String fields, a list of image Strings and a history
 * list of StationFeedHistoryEntity entries, each with a plain getter and setter. No getter
 * substitutes a default, so every field, including both lists, reads as null until set. Unlike
 * RemindEntity it does not implement Serializable, so writing it with Java serialization throws
 * NotSerializableException.
 */
package com.meldatia.entity;

import java.util.List;

/**************************************************
 * 提醒详情实体
 *
 **************************************************/

public class RemindDetailsEntity {
    
    private String fault;
    private String address;
    private String state;
    private String title;
    private String person;
    private String rid;
    private String username;
    private String type;
    private String suggest;
    private String mobile;
    /**
     * getImg returns this list reference itself, so changes a caller makes to it are visible
     * through this object too; getHistory shares its list the same way.
     */
    private List<String> img;
    private List<StationFeedHistoryEntity> history;
    
    public void setFault(String fault) {
        this.fault = fault;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public void setState(String state) {
        this.state = state;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setPerson(String person) {
        this.person = person;
    }
    
    public void setRid(String rid) {
        this.rid = rid;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }
    
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public void setImg(List<String> img) {
        this.img = img;
    }
    
    public String getFault() {
        return fault;
    }
    
    public String getAddress() {
        return address;
    }
    
    public String getState() {
        return state;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getPerson() {
        return person;
    }
    
    public String getRid() {
        return rid;
    }
    
    public String getUsername() {
        return username;
    }
    
    public String getType() {
        return type;
    }
    
    public String getSuggest() {
        return suggest;
    }
    
    public String getMobile() {
        return mobile;
    }
    
    public List<String> getImg() {
        return img;
    }
    
    public List<StationFeedHistoryEntity> getHistory() {
        return history;
    }
    
    public void setHistory(List<StationFeedHistoryEntity> history) {
        this.history = history;
    }
    
}
