/*
 * Groups five lists of Area records under the names province, city, area, town and village, where
 * each setter keeps the caller's list by reference, so later changes to that list show through the
 * getter, and a list never set stays null.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 区域信息
 *
 */
public class AreaList implements Serializable {
    private List<Area> area,city,province,town,village;

    public List<Area> getArea() {
        return area;
    }

    public List<Area> getCity() {
        return city;
    }

    public List<Area> getProvince() {
        return province;
    }

    public List<Area> getTown() {
        return town;
    }

    public List<Area> getVillage() {
        return village;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }

    public void setCity(List<Area> city) {
        this.city = city;
    }

    public void setProvince(List<Area> province) {
        this.province = province;
    }

    public void setTown(List<Area> town) {
        this.town = town;
    }

    public void setVillage(List<Area> village) {
        this.village = village;
    }
}
