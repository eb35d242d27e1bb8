/*
 * Carries one home-page item as 28 string fields, each with a getter and setter that return and
 * store it unchanged. Numeric-looking values such as rates, amounts, progress and the expiry time
 * stay as text, so any arithmetic, formatting or comparison is left to callers, who must handle
 * null and non-numeric strings. The class is Serializable and defines no toString, equals or
 * hashCode.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * The fields have no access modifier, so other classes in com.meldatia.entity can read and write
 * them directly without the accessors.
 */
public class HomePageData implements Serializable {

	String image;//图标
	String powers;
	String hold;//仓位
	String acquire;
	String tag;//收益
	String target;
	/**
	 * Like targetamount and minamount, kept as unparsed text; no code here compares the
	 * accumulated amount with the target.
	 */
	String currentamount;//标的本期投资进度 已累积
	/**
	 * status and type are raw strings; no code here maps them to named states.
	 */
	String status;//标的当前状态
	String type;
	/**
	 * Both yield bounds are percentage text as received, and nothing here checks that minyieldrate
	 * is not above maxyieldrate.
	 */
	String maxyieldrate;//最大收益比率(百分数)
	String minyieldrate;//最小收益比率(百分数)
	String imagename;
	String province;//省份
	String companyname;//企业名称
	/**
	 * rate, interest and yearrate are three separate text fields; none is derived from another
	 * here, so each must be set on its own.
	 */
	String rate;//利息收益
	String interest;
	String minamount;//起购金额
	String targetamount;
	String name1;//股票代码
	/**
	 * id and cid are both strings; nothing here enforces uniqueness or links cid to another
	 * record.
	 */
	String id;//id
	String name;//规则
	String cid;
	String yearrate;//标的年利率
	String sn;
	String basictypename;//融资小区
	/**
	 * A string rather than a long, unlike GuangFuHui.createtime, so its format is whatever the
	 * setter was given.
	 */
	String expiretime;
	String pic;//头像
	/**
	 * Kept as text; no boolean conversion is done here.
	 */
	String lock;


	public String getAcquire() {
		return acquire;
	}

	public String getBasictypename() {
		return basictypename;
	}

	public String getCid() {
		return cid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getCurrentamount() {
		return currentamount;
	}

	public String getExpiretime() {
		return expiretime;
	}

	public String getHold() {
		return hold;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImagename() {
		return imagename;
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

	public String getName1() {
		return name1;
	}

	public String getPic() {
		return pic;
	}

	public String getPowers() {
		return powers;
	}

	public String getProvince() {
		return province;
	}

	public String getRate() {
		return rate;
	}

	public String getSn() {
		return sn;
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

	public String getYearrate() {
		return yearrate;
	}

	public void setAcquire(String acquire) {
		this.acquire = acquire;
	}

	public void setBasictypename(String basictypename) {
		this.basictypename = basictypename;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setCurrentamount(String currentamount) {
		this.currentamount = currentamount;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public void setHold(String hold) {
		this.hold = hold;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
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

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPowers(String powers) {
		this.powers = powers;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSn(String sn) {
		this.sn = sn;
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

	public void setYearrate(String yearrate) {
		this.yearrate = yearrate;
	}
}
