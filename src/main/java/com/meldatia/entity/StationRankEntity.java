/*
 * Plain holder for one ranking row: name, id, location parts, address, capacity and today's
 * production as strings, plus hour as a double and praiseNum as an int. Getters return fields
 * unchanged, so unset strings read as null while hour and praiseNum read as 0.
 */
package com.meldatia.entity;

public class StationRankEntity {

    /**
     * A double, unlike the String capacity and todayproduction, so it can be compared or sorted
     * directly without parsing.
     */
    private double hour;
    private String name;
    private String id;
    private String province;
    private String city;
    private String area;
    private String address;
    private String capacity;
    private String todayproduction;
    /**
     * An int count that reads as 0 when never set.
     */
    private int praiseNum;

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getCity() {
        return city;
    }

    public double getHour() {
        return hour;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getProvince() {
        return province;
    }

    public String getTodayproduction() {
        return todayproduction;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHour(double hour) {
        this.hour = hour;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTodayproduction(String todayproduction) {
        this.todayproduction = todayproduction;
    }
}
