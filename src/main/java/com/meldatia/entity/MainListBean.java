/*
 * Carries a list of project entries, each a MainBean whose fields are all Strings with a plain
 * getter and setter. The outer bean only owns the list. MainBean is a non-static inner class, so
 * every entry is bound to an outer instance. Both classes implement Serializable without declaring
 * serialVersionUID. Adding, removing or renaming fields or methods therefore changes the computed
 * default, and copies serialized before the change then fail to deserialize.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 项目展示bean
 */
public class MainListBean implements Serializable {
    /**
     * Null until setList runs. getList hands back this same list object, not a copy, so adding or
     * removing through it changes this bean's contents.
     */
    private List<MainBean> list;

    public List<MainBean> getList() {
        return list;
    }

    public void setList(List<MainBean> list) {
        this.list = list;
    }

    /**
     * Being a non-static inner class, each MainBean holds a hidden reference to an enclosing
     * MainListBean. Code outside MainListBean can only create one as outer.new MainBean().
     * Serializing a MainBean also writes that enclosing bean and its whole list, because the
     * hidden reference is serialized like any other field.
     */
    public class MainBean implements Serializable {
        /**
         * Every field stays null until its setter runs, and nothing here parses or checks values.
         * Fields whose names suggest amounts, rates or day counts are still plain text, so any
         * arithmetic needs the caller to parse them and to handle null or non-numeric input.
         */
        private String acquire;
        private String bank;
        /**
         * The underscore in bank_on, card_no, date_due and payee_name is carried into the accessor
         * names, for example getBank_on. Renaming the field without the accessors, or the reverse,
         * changes the property name that callers use.
         */
        private String bank_on;
        private String basictypename;//项目的基础类型名
        private String carbon;
        private String card_no;

        private String cateid;
        private String contributionUrl;//入账及受益规则
        /**
         * currentamount and targetamount are compared as text if compared directly:
         * "9".compareTo("10") is positive, so a numeric comparison needs both parsed first.
         */
        private String currentamount;
        private String date_due;
        private String days;
        private String expiretime;
        private String fundintroUrl;//资金说明
        private String hold;
        private String id;//项目id
        private String lock;
        /**
         * maxyieldrate and minyieldrate are independent strings; nothing here keeps min no greater
         * than max.
         */
        private String maxyieldrate;
        private String minamount;
        private String minyieldrate;
        private String name;
        private String note;
        private String payee_name;//回款方名称

        private String pic;//项目图片路径
        private String powerstationintroUrl;//电站简介
        private String projectintroUrl;//项目说明
        private String rate;
        private String sn;
        private String startinterestid;
        private String status;//发标的状态
        private String tag;
        private String target;

        private String targetamount;
        private String type;

        private String uid;
        private String url;
        private String yearrate;
        private String yieldintroUrl;//收益介绍

        /**
         * Each getter returns the stored reference unchanged: null if never set, with no default
         * or conversion.
         */
        public String getAcquire() {
            return acquire;
        }

        public String getBank() {
            return bank;
        }

        public String getBank_on() {
            return bank_on;
        }

        public String getBasictypename() {
            return basictypename;
        }

        public String getCarbon() {
            return carbon;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getCateid() {
            return cateid;
        }

        public String getContributionUrl() {
            return contributionUrl;
        }

        public String getCurrentamount() {
            return currentamount;
        }

        public String getDate_due() {
            return date_due;
        }

        public String getDays() {
            return days;
        }

        public String getExpiretime() {
            return expiretime;
        }

        public String getFundintroUrl() {
            return fundintroUrl;
        }

        public String getHold() {
            return hold;
        }

        public String getId() {
            return id;
        }

        public String getLock() {
            return lock;
        }

        public String getMaxyieldrate() {
            return maxyieldrate;
        }

        public String getMinamount() {
            return minamount;
        }

        public String getMinyieldrate() {
            return minyieldrate;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getPayee_name() {
            return payee_name;
        }

        public String getPic() {
            return pic;
        }

        public String getPowerstationintroUrl() {
            return powerstationintroUrl;
        }

        public String getProjectintroUrl() {
            return projectintroUrl;
        }

        public String getRate() {
            return rate;
        }

        public String getSn() {
            return sn;
        }

        public String getStartinterestid() {
            return startinterestid;
        }

        public String getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public String getTarget() {
            return target;
        }

        public String getTargetamount() {
            return targetamount;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
        }

        public String getYearrate() {
            return yearrate;
        }

        public String getYieldintroUrl() {
            return yieldintroUrl;
        }

        /**
         * Each setter accepts any value, including null or empty text, without validation; the
         * last call wins.
         */
        public void setAcquire(String acquire) {
            this.acquire = acquire;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setBank_on(String bank_on) {
            this.bank_on = bank_on;
        }

        public void setBasictypename(String basictypename) {
            this.basictypename = basictypename;
        }

        public void setCarbon(String carbon) {
            this.carbon = carbon;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        public void setContributionUrl(String contributionUrl) {
            this.contributionUrl = contributionUrl;
        }

        public void setCurrentamount(String currentamount) {
            this.currentamount = currentamount;
        }

        public void setDate_due(String date_due) {
            this.date_due = date_due;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setExpiretime(String expiretime) {
            this.expiretime = expiretime;
        }

        public void setFundintroUrl(String fundintroUrl) {
            this.fundintroUrl = fundintroUrl;
        }

        public void setHold(String hold) {
            this.hold = hold;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLock(String lock) {
            this.lock = lock;
        }

        public void setMaxyieldrate(String maxyieldrate) {
            this.maxyieldrate = maxyieldrate;
        }

        public void setMinamount(String minamount) {
            this.minamount = minamount;
        }

        public void setMinyieldrate(String minyieldrate) {
            this.minyieldrate = minyieldrate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPayee_name(String payee_name) {
            this.payee_name = payee_name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPowerstationintroUrl(String powerstationintroUrl) {
            this.powerstationintroUrl = powerstationintroUrl;
        }

        public void setProjectintroUrl(String projectintroUrl) {
            this.projectintroUrl = projectintroUrl;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setStartinterestid(String startinterestid) {
            this.startinterestid = startinterestid;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setTargetamount(String targetamount) {
            this.targetamount = targetamount;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setYearrate(String yearrate) {
            this.yearrate = yearrate;
        }

        public void setYieldintroUrl(String yieldintroUrl) {
            this.yieldintroUrl = yieldintroUrl;
        }
    }
}
