/*
 * Holds one list row with an id, name, capacity, an image, a numeric virtue value, and VIP and
 * company fields. It can be built empty or with five core values. The five-argument constructor
 * leaves isvip, basictype, compy and company null, and the empty constructor also leaves virtue at
 * 0.0. isVip is the only logic: it treats the String isvip as VIP only when it equals "1".
 */
package com.meldatia.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**************************************************
 * 二级居民任务列表实体
 *
 **************************************************/
public class ResidentSecondEntity implements Serializable {
    private String id;
    private String name;
    private String capacity;
    private String img1;
    /**
     * The only primitive field, so it reads as 0.0 rather than null when it is never set.
     */
    private double virtue;
    private String isvip;
    
    private String basictype;
    private String compy;
    private String company;
    
    
    public ResidentSecondEntity() {
        
    }
    
    public ResidentSecondEntity(String id, String name, String capacity, String img1, double virtue) {
        this.id = id;
        this.name = name;
        this.capacity = capacity;
        this.img1 = img1;
        this.virtue = virtue;
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getCapacity() {
        return capacity;
    }
    
    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }
    
    public String getImg1() {
        return img1;
    }
    
    public void setImg1(String img1) {
        this.img1 = img1;
    }
    
    
    public double getVirtue() {
        return virtue;
    }
    
    public void setVirtue(double virtue) {
        this.virtue = virtue;
    }
    
    public String getIsvip() {
        return isvip;
    }
    
    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }
    
    public String getBasictype() {
        return basictype;
    }
    
    public void setBasictype(String basictype) {
        this.basictype = basictype;
    }
    
    public String getCompy() {
        return compy;
    }
    
    public void setCompy(String compy) {
        this.compy = compy;
    }
    
    public String getCompany() {
        return company;
    }
    
    public void setCompany(String company) {
        this.company = company;
    }
    
    /**
     * The isEmpty guard keeps equals from running on null; values such as "0", "true" or " 1" all
     * give false. Raise stores the same flag as an int instead.
     */
    public boolean isVip() {
        return !TextUtils.isEmpty(isvip) && isvip.equals("1");
    }
}
