/*
 * Serializable order record that mixes plain strings, an int payType, a long createtime, two lists
 * of GuangFuHui items and a nested ShouHuoDiZhi object. The shouhuo-prefixed strings and the
 * shouHuoDiZhi object are independent fields. Setting one never fills the other, so code that
 * builds an order must keep them consistent itself. Every accessor stores or returns its value
 * unchanged, with no validation.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class DingDan implements Serializable {
    /**
     * The fields are package-private, so other classes in the package can bypass the setters;
     * orderid and did are separate strings, and no link between them is enforced.
     */
    String uid, did, types, mobile, payment, totalprice, shouhuoname, shouhuophone, shouhuoprovince, shouhuoarea,orderid,
            shouhuocity, shouhuoaddr, email, name, realname, username, beizhu;
    /**
     * payType and createtime are primitives that default to 0 when unset, so 0 cannot be told
     * apart from a missing value.
     */
    int payType;
    long createtime;
    /**
     * month is stored as a string independent of createtime, and nothing derives one from the
     * other, so both must be set when an order is filled in.
     */
    String month;
    /**
     * detail and list share the GuangFuHui element type but are separate fields; filling one
     * leaves the other null.
     */
    List<GuangFuHui> detail;
    List<GuangFuHui> list;//装备明细列表
    ShouHuoDiZhi shouHuoDiZhi;

    public String getBeizhu() {
        return beizhu;
    }

    public long getCreatetime() {
        return createtime;
    }

    /**
     * getDetail and getList return the stored list itself, and setDetail and setList keep the
     * caller's list by reference, so changes made through either side reach this order.
     */
    public List<GuangFuHui> getDetail() {
        return detail;
    }

    public String getDid() {
        return did;
    }

    public String getEmail() {
        return email;
    }

    public List<GuangFuHui> getList() {
        return list;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayment() {
        return payment;
    }

    public String getRealname() {
        return realname;
    }

    public ShouHuoDiZhi getShouHuoDiZhi() {
        return shouHuoDiZhi;
    }

    public String getShouhuoaddr() {
        return shouhuoaddr;
    }

    public String getShouhuoarea() {
        return shouhuoarea;
    }

    public String getShouhuocity() {
        return shouhuocity;
    }

    public String getShouhuoname() {
        return shouhuoname;
    }

    public String getShouhuophone() {
        return shouhuophone;
    }

    public String getShouhuoprovince() {
        return shouhuoprovince;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getTypes() {
        return types;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDetail(List<GuangFuHui> detail) {
        this.detail = detail;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setList(List<GuangFuHui> list) {
        this.list = list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Replaces only the nested address object; the flat shouhuo strings keep their earlier values.
     */
    public void setShouHuoDiZhi(ShouHuoDiZhi shouHuoDiZhi) {
        this.shouHuoDiZhi = shouHuoDiZhi;
    }

    public void setShouhuoaddr(String shouhuoaddr) {
        this.shouhuoaddr = shouhuoaddr;
    }

    public void setShouhuoarea(String shouhuoarea) {
        this.shouhuoarea = shouhuoarea;
    }

    public void setShouhuocity(String shouhuocity) {
        this.shouhuocity = shouhuocity;
    }

    public void setShouhuoname(String shouhuoname) {
        this.shouhuoname = shouhuoname;
    }

    public void setShouhuophone(String shouhuophone) {
        this.shouhuophone = shouhuophone;
    }

    public void setShouhuoprovince(String shouhuoprovince) {
        this.shouhuoprovince = shouhuoprovince;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
