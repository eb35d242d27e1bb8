/*
 * Holds one tender's details: strings for the project, location, contact and review fields, eight
 * image fields image1 to image8, and createtime as a long. Every field has only a getter, so the
 * strings read as null and createtime as 0 when unset.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 招标信息
 */
public class ZhaoBiaoInfo implements Serializable {
    private String id;
    private String projectname;
    private String dizhi;
    /**
     * province, city and area are separate strings beside dizhi; nothing here joins them or checks
     * them against each other.
     */
    private String province;
    private String city;
    private String area;
    private String acreage;
    private String roomcard;
    private String beian;
    private String dianqi;
    private String shenhe;
    private String user;
    private String mobile;
    /**
     * Eight separate image fields, not an array, so callers check each one for null or empty on
     * its own.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private String image6;
    private String image7;
    private String image8;
    /**
     * A long, unlike the string fields, so it can be compared or formatted without parsing; this
     * class does not fix its unit.
     */
    private long createtime;

    public String getId() {
        return id;
    }

    public String getProjectname() {
        return projectname;
    }

    public String getDizhi() {
        return dizhi;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAcreage() {
        return acreage;
    }

    public String getRoomcard() {
        return roomcard;
    }

    public String getBeian() {
        return beian;
    }

    public String getDianqi() {
        return dianqi;
    }

    public String getShenhe() {
        return shenhe;
    }

    public String getUser() {
        return user;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getImage4() {
        return image4;
    }

    public String getImage5() {
        return image5;
    }

    public String getImage6() {
        return image6;
    }

    public String getImage7() {
        return image7;
    }

    public String getImage8() {
        return image8;
    }

    public long getCreatetime() {
        return createtime;
    }
}
