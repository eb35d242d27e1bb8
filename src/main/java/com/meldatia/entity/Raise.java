/*
 * Holds one fundraising item with its station, investment terms, bank details, banner list and
 * several intro links, almost all as Strings filled through setters. The logic is limited to two
 * derived reads: getBasicType turns the raw basictype code into one of three fixed key strings,
 * and isVip turns the int isvip flag into a boolean. Raise implements Serializable, and RaiseTotal
 * carries a list of these items beside its filter lists.
 */
package com.meldatia.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**************************************************
 * 众筹实体类
 *
 **************************************************/
public class Raise implements Serializable {
    private String id;
    /**
     * 年化利率
     */
    private String interest;
    /**
     * 电站名称
     */
    private String name;
    /**
     * 图片地址拼接
     */
    private String pic;
    /**
     * 可用
     */
    private String hold;
    /**
     * 总锁仓
     */
    private String lock;
    /**
     * 最小投资额度
     */
    private String minamount;
    /**
     * 周期
     */
    private String rate;
    /**
     * 计算方式
     */
    private String status;
    /**
     * 收益
     */
    private String acquire;
    /**
     * 开发方为该标所设的融资目标
     */
    private String target;
    /**
     * 开户行
     */
    private String bank_on;
    /**
     * 银行
     */
    private String bank;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 基金类型
     */
    private String type;
    /**
     * 用户电量卡
     */
    private String card_no;
    /**
     * 用户名
     */
    private String payee_name;
    /**
     * 碳
     */
    private String carbon;
    /**
     * 轮播图列表
     */
    private List<Banner> list;
    /**
     * URL
     */
    private String url;


    /**
     * The five Url fields starting here hold link strings with no logic attached; they are stored
     * and read back unchanged and are included in toString.
     */
    private String fundintroUrl;


    private String yieldintroUrl;


    private String projectintroUrl;


    private String powerstationintroUrl;


    private String contributionUrl;


    /**
     * img and img1 share one declaration and have their own getters and setters; toString leaves
     * both out, as it also does basictype and isvip.
     */
    private String img, img1;


    /**
     * Kept separately from basictype; nothing here derives one from the other, so the name and the
     * code can disagree if they are set independently.
     */
    private String basictypename;
    /**
     * 末尾展示字段
     */
    private String note;
    /**
     * 制作有效
     */
    private String date_due;
    /**
     * 锁仓时间
     */
    private String days;
    /**
     * 单位
     */
    private String sn;
    /**
     * 当前可以的的金额
     */
    private String currentamount;


    /**
     * Raw type code read by getBasicType. getBasictype returns it unchanged, while getBasicType,
     * whose name differs only in letter case, returns a derived key, so the two must not be
     * swapped.
     */
    private String basictype;


    /**
     * Stored as an int here, unlike the String isvip in ResidentSecondEntity; isVip counts only
     * the value 1 as VIP, so the default 0 reads as not VIP.
     */
    private int isvip;


    public String getId() {
        return id;
    }

    public String getInterest() {
        return interest;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getHold() {
        return hold;
    }

    public String getLock() {
        return lock;
    }

    public String getMinamount() {
        return minamount;
    }

    public String getRate() {
        return rate;
    }

    public String getStatus() {
        return status;
    }

    public String getAcquire() {
        return acquire;
    }

    public String getTarget() {
        return target;
    }

    public String getBank_on() {
        return bank_on;
    }

    public String getBank() {
        return bank;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getPayee_name() {
        return payee_name;
    }

    public String getCarbon() {
        return carbon;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object; it is null until setList runs.
     */
    public List<Banner> getList() {
        return list;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setHold(String hold) {
        this.hold = hold;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public void setMinamount(String minamount) {
        this.minamount = minamount;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAcquire(String acquire) {
        this.acquire = acquire;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setBank_on(String bank_on) {
        this.bank_on = bank_on;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setPayee_name(String payee_name) {
        this.payee_name = payee_name;
    }

    public void setCarbon(String carbon) {
        this.carbon = carbon;
    }

    public void setList(List<Banner> list) {
        this.list = list;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFundintroUrl() {
        return fundintroUrl;
    }

    public String getYieldintroUrl() {
        return yieldintroUrl;
    }

    public String getProjectintroUrl() {
        return projectintroUrl;
    }

    public String getPowerstationintroUrl() {
        return powerstationintroUrl;
    }

    public String getContributionUrl() {
        return contributionUrl;
    }

    public void setFundintroUrl(String fundintroUrl) {
        this.fundintroUrl = fundintroUrl;
    }

    public void setYieldintroUrl(String yieldintroUrl) {
        this.yieldintroUrl = yieldintroUrl;
    }

    public void setProjectintroUrl(String projectintroUrl) {
        this.projectintroUrl = projectintroUrl;
    }

    public void setPowerstationintroUrl(String powerstationintroUrl) {
        this.powerstationintroUrl = powerstationintroUrl;
    }

    public void setContributionUrl(String contributionUrl) {
        this.contributionUrl = contributionUrl;
    }

    public String getImg() {
        return img;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getBasictypename() {
        return basictypename;
    }

    public void setBasictypename(String basictypename) {
        this.basictypename = basictypename;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate_due() {
        return date_due;
    }

    public String getDays() {
        return days;
    }

    public String getSn() {
        return sn;
    }

    public void setDate_due(String date_due) {
        this.date_due = date_due;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCurrentamount() {
        return currentamount;
    }

    public void setCurrentamount(String currentamount) {
        this.currentamount = currentamount;
    }

    public String getBasictype() {
        return basictype;
    }

    /**
     * Maps "10" to "station_resident", "19" to "station_poor", and every other value to
     * "station_company", including null, empty or unknown codes such as "11". An unset basictype
     * therefore never yields null here.
     */
    public String getBasicType() {
        if (!TextUtils.isEmpty(basictype) && basictype.equals("10") && !basictype.equals("19")) {
            return "station_resident";
        } else {
            if (!TextUtils.isEmpty(basictype) && basictype.equals("19")) {
                return "station_poor";
            } else {
                return "station_company";
            }
        }
    }

    public void setBasictype(String basictype) {
        this.basictype = basictype;
    }

    /**
     * True only for exactly 1; values such as 2 or -1 read as false.
     */
    public boolean isVip() {
        return isvip == 1;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    /**
     * Builds a debug string of all fields except img, img1, basictype and isvip. list is printed
     * through its own toString, and null fields appear as the text null.
     */
    @Override public String toString() {
        return "Raise [id="
                + id
                + ", interest="
                + interest
                + ", name="
                + name
                + ", pic="
                + pic
                + ", hold="
                + hold
                + ", lock="
                + lock
                + ", minamount="
                + minamount
                + ", rate="
                + rate
                + ", status="
                + status
                + ", acquire="
                + acquire
                + ", target="
                + target
                + ", bank_on="
                + bank_on
                + ", bank="
                + bank
                + ", uid="
                + uid
                + ", type="
                + type
                + ", card_no="
                + card_no
                + ", payee_name="
                + payee_name
                + ", carbon="
                + carbon
                + ", list="
                + list
                + ", url="
                + url
                + ", fundintroUrl="
                + fundintroUrl
                + ", yieldintroUrl="
                + yieldintroUrl
                + ", projectintroUrl="
                + projectintroUrl
                + ", powerstationintroUrl="
                + powerstationintroUrl
                + ", contributionUrl="
                + contributionUrl
                + ", basictypename="
                + basictypename
                + ", note="
                + note
                + ", date_due="
                + date_due
                + ", days="
                + days
                + ", sn="
                + sn
                + ", currentamount="
                + currentamount
                + "]";
    }
}
