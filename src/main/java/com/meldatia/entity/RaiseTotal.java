/*
 * Carries a list of Raise items together with six lists of Status entries named status, interest,
 * invest, type, power and area, each stored and returned as-is through a getter and setter pair.
 * Nothing here links entries in those six lists to the Raise items, and any list stays null until
 * its setter runs. Because the class implements Serializable, Java serialization of the whole
 * object succeeds only when the elements of every list can be serialized too.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**************************************************
 * 电站列表
 *
 **************************************************/
public class RaiseTotal implements Serializable {
    private List<Raise> list;
    private List<Status> status;
    private List<Status> interest;
    private List<Status> invest;
    private List<Status> type;
    private List<Status> power;
    private List<Status> area;

    public List<Status> getArea() {
        return area;
    }

    public List<Status> getInterest() {
        return interest;
    }

    public List<Status> getInvest() {
        return invest;
    }

    public List<Raise> getList() {
        return list;
    }

    public List<Status> getPower() {
        return power;
    }

    public List<Status> getStatus() {
        return status;
    }

    public List<Status> getType() {
        return type;
    }

    public void setArea(List<Status> area) {
        this.area = area;
    }

    public void setInterest(List<Status> interest) {
        this.interest = interest;
    }

    public void setInvest(List<Status> invest) {
        this.invest = invest;
    }

    public void setList(List<Raise> list) {
        this.list = list;
    }

    public void setPower(List<Status> power) {
        this.power = power;
    }

    public void setStatus(List<Status> status) {
        this.status = status;
    }

    public void setType(List<Status> type) {
        this.type = type;
    }
}
