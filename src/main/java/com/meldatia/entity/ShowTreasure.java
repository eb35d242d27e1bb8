/*
 * Data holder for one item with 38 String fields covering rates, amounts, bank and payee details,
 * several URLs, dates and notes, each with a plain getter and setter and no validation. Every
 * value is kept as text, including those named like amounts, rates or days, so any parsing and
 * arithmetic fall to the caller, and a malformed value fails there. Implementing Serializable lets
 * an instance, or a ShowTreasureList holding it, pass through Java serialization, and toString
 * prints every field.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 显示各种宝
 * 
 */
public class ShowTreasure implements Serializable {
	/**
	 * No serialVersionUID is declared, so the serialization runtime derives one from the class's
	 * shape. Adding, removing or retyping any of these fields therefore makes instances serialized
	 * earlier unreadable by the changed class.
	 */
	private String id;
	private String cateid;
	private String name;
	private String sn;
	private String rate;
	private String minyieldrate;
	private String maxyieldrate;
	private String expiretime;
	private String minamount;
	private String targetamount;
	private String currentamount;
	private String acquire;
	private String startinterestid;
	private String tag;
	private String status;
	private String pic;
	private String yearrate;
	private String basictypename;
	private String interest;
	private String hold;
	private String lock;
	private String target;
	private String bank_on;
	private String bank;
	private String uid;
	private String type;
	private String card_no;
	private String payee_name;
	private String carbon;
	private String url;
	private String fundintroUrl;
	private String yieldintroUrl;
	private String projectintroUrl;
	private String powerstationintroUrl;
	private String contributionUrl;
	private String note;
	private String date_due;
	private String days;

	/**
	 * Getters and setters are grouped alphabetically rather than in field order. Each returns or
	 * stores its field exactly, so an unset field reads as null and an empty string stays empty.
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

	/**
	 * currentamount and targetamount are separate strings; nothing in this class relates, compares
	 * or checks them against each other.
	 */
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

	public String getInterest() {
		return interest;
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
	 * Setters accept any text, including null, without trimming or format checks, so whatever is
	 * stored is what the matching getter and toString later show.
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

	/**
	 * date_due, days and expiretime are stored as free text; no date parsing or consistency check
	 * between them happens here.
	 */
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

	public void setInterest(String interest) {
		this.interest = interest;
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

	@Override
	public String toString() {
		// Builds the text in field declaration order, not in getter order. A null field prints as
		// the word null, since string concatenation does not throw on nulls. Card number and payee
		// name are included, so any log or display of this string carries them too.
		return "ShowTreasure [id=" + id + ", cateid=" + cateid + ", name="
				+ name + ", sn=" + sn + ", rate=" + rate + ", minyieldrate="
				+ minyieldrate + ", maxyieldrate=" + maxyieldrate
				+ ", expiretime=" + expiretime + ", minamount=" + minamount
				+ ", targetamount=" + targetamount + ", currentamount="
				+ currentamount + ", acquire=" + acquire
				+ ", startinterestid=" + startinterestid + ", tag=" + tag
				+ ", status=" + status + ", pic=" + pic + ", yearrate="
				+ yearrate + ", basictypename=" + basictypename + ", interest="
				+ interest + ", hold=" + hold + ", lock=" + lock + ", target="
				+ target + ", bank_on=" + bank_on + ", bank=" + bank + ", uid="
				+ uid + ", type=" + type + ", card_no=" + card_no
				+ ", payee_name=" + payee_name + ", carbon=" + carbon
				+ ", url=" + url + ", fundintroUrl=" + fundintroUrl
				+ ", yieldintroUrl=" + yieldintroUrl + ", projectintroUrl="
				+ projectintroUrl + ", powerstationintroUrl="
				+ powerstationintroUrl + ", contributionUrl="
				+ contributionUrl + ", note=" + note + ", date_due=" + date_due
				+ ", days=" + days + "]";
	}

}
