/*
 * Holds six independent string fields (resident, attention, permission, skill, poor and remind),
 * each with a getter and setter that store and return it unchanged. Unlike the other entity
 * classes here, it does not implement Serializable, so Java serialization of it, or of an object
 * holding it, throws NotSerializableException.
 */
package com.meldatia.entity;

public class IndexStationEntity {
    private String resident;
    private String attention;
    private String permission;
    private String skill;
    private String poor;
    private String remind;

    public String getAttention() {
        return attention;
    }

    public String getPermission() {
        return permission;
    }

    public String getPoor() {
        return poor;
    }

    public String getRemind() {
        return remind;
    }

    public String getResident() {
        return resident;
    }

    public String getSkill() {
        return skill;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setPoor(String poor) {
        this.poor = poor;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setResident(String resident) {
        this.resident = resident;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}
