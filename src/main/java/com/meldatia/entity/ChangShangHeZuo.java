/*
 * Serializable record with twenty-one string fields and one long createtime, each reached through
 * its own getter and setter and stored exactly as given. The eight image slots pimage1 to pimage8
 * are separate fields rather than a list, so code reading them must check each slot for null on
 * its own. Nothing is validated or converted.
 */
package com.meldatia.entity;

import java.io.Serializable;

public class ChangShangHeZuo implements Serializable {
    /**
     * The fields have package-private access, so any class in com.meldatia.entity can read or
     * write them directly and skip the setters.
     */
    String uid, province, area, city, linkname, mobile, chanpin, yewu, addr, company, pimage1, pimage2, pimage3, pimage4, pimage5, pimage6, pimage7, pimage8, quyu, id, price;
    /**
     * createtime is a primitive long, so it defaults to 0 rather than null when unset, and a
     * reader cannot tell an unset time from a real 0.
     */
    long createtime;

    public String getAddr() {
        return addr;
    }

    public String getArea() {
        return area;
    }

    public String getChanpin() {
        return chanpin;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getId() {
        return id;
    }

    public String getLinkname() {
        return linkname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPimage1() {
        return pimage1;
    }

    public String getPimage2() {
        return pimage2;
    }

    public String getPimage3() {
        return pimage3;
    }

    public String getPimage4() {
        return pimage4;
    }

    public String getPimage5() {
        return pimage5;
    }

    public String getPimage6() {
        return pimage6;
    }

    public String getPimage7() {
        return pimage7;
    }

    public String getPimage8() {
        return pimage8;
    }

    /**
     * getPrice returns the raw text with no format enforced, so code that parses it must handle
     * null and malformed values.
     */
    public String getPrice() {
        return price;
    }

    public String getProvince() {
        return province;
    }

    public String getQuyu() {
        return quyu;
    }

    public String getUid() {
        return uid;
    }

    public String getYewu() {
        return yewu;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setChanpin(String chanpin) {
        this.chanpin = chanpin;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Each image setter writes only its own slot, so setting pimage3 leaves pimage1 and pimage2
     * untouched; slots can be filled in any order, and the gaps stay null.
     */
    public void setPimage1(String pimage1) {
        this.pimage1 = pimage1;
    }

    public void setPimage2(String pimage2) {
        this.pimage2 = pimage2;
    }

    public void setPimage3(String pimage3) {
        this.pimage3 = pimage3;
    }

    public void setPimage4(String pimage4) {
        this.pimage4 = pimage4;
    }

    public void setPimage5(String pimage5) {
        this.pimage5 = pimage5;
    }

    public void setPimage6(String pimage6) {
        this.pimage6 = pimage6;
    }

    public void setPimage7(String pimage7) {
        this.pimage7 = pimage7;
    }

    public void setPimage8(String pimage8) {
        this.pimage8 = pimage8;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuyu(String quyu) {
        this.quyu = quyu;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYewu(String yewu) {
        this.yewu = yewu;
    }
}
