/*
 * Holds one remind list row as thirteen String fields, with two derived reads on top of plain
 * accessors. getStationType turns the text in basicinfo into a small int code, and getLatLng turns
 * weidu and jingdu into a LatLng. Both return a marker value instead of throwing when their input
 * is missing or unusable, so callers must check for -1 and null.
 */
package com.meldatia.entity;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**************************************************
 * 提醒列表
 *
 **************************************************/
public class RemindEntity implements Serializable {
    private String id;
    private String basicinfo;
    private String status;
    private String basictype;
    private String fault;
    private String name;
    private String img;
    private String time;
    private String weidu;
    private String type;
    private String jingdu;
    private String pid;
    private String mapnum;
    
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getBasicinfo() {
        return basicinfo;
    }
    
    public void setBasicinfo(String basicinfo) {
        this.basicinfo = basicinfo;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getBasictype() {
        return basictype;
    }
    
    public void setBasictype(String basictype) {
        this.basictype = basictype;
    }
    
    public String getFault() {
        return fault;
    }
    
    public void setFault(String fault) {
        this.fault = fault;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getImg() {
        return img;
    }
    
    public void setImg(String img) {
        this.img = img;
    }
    
    public String getTime() {
        return time;
    }
    
    public void setTime(String time) {
        this.time = time;
    }
    
    public String getWeidu() {
        return weidu;
    }
    
    public void setWeidu(String weidu) {
        this.weidu = weidu;
    }
    
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public String getJingdu() {
        return jingdu;
    }
    
    public void setJingdu(String jingdu) {
        this.jingdu = jingdu;
    }
    
    public String getPid() {
        return pid;
    }
    
    public void setPid(String pid) {
        this.pid = pid;
    }
    
    public String getMapnum() {
        return mapnum;
    }
    
    public void setMapnum(String mapnum) {
        this.mapnum = mapnum;
    }
    
    /**
     * Compares basicinfo with three fixed Chinese labels, for resident, commercial and industrial,
     * and poverty-relief stations, and returns 0, 1 or 2 in that order. Null, empty or any other
     * text, including a matching label with extra spaces, gives -1.
     */
    public int getStationType() {
        if (TextUtils.isEmpty(basicinfo)) return -1;
        if (basicinfo.equals("居民电站")) {
            return 0;
        } else if (basicinfo.equals("工商业电站")) {
            return 1;
        } else if (basicinfo.equals("扶贫电站")) {
            return 2;
        } else {
            return -1;
        }
    }
    
    /**
     * weidu is passed as the LatLng latitude and jingdu as the longitude; for example "31.2" and
     * "121.5" give LatLng(31.2, 121.5). A missing value returns null directly. A non-numeric value
     * such as "abc" throws NumberFormatException, which is printed and also ends in null.
     */
    public LatLng getLatLng() {
        if (!TextUtils.isEmpty(weidu) && !TextUtils.isEmpty(jingdu)) {
            try {
                return new LatLng(Double.valueOf(weidu), Double.valueOf(jingdu));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
