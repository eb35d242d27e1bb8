/*
 * Serializable detail record for one investment product. It holds a name, type and status codes,
 * amounts, dates, a rate and interest, and intro content given both as URL fields and as
 * app-prefixed fields. It also holds carousel image strings and a Banner list. Every value,
 * whether a number or a code, is a String, and all fields start null. The class only stores and
 * returns them, with no checks or conversions, so callers must validate and parse.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class TreaSureInfo implements Serializable {
	private String name;
	private String carbon;
	/**
	 * Type and status codes are strings, so compare them with equals against "0", "1" and so on;
	 * == on strings compares object identity, not content.
	 */
	private String type;//0,股票类，1固定收益类，2私募基金
	/**
	 * Amounts are text, so parse them before checking current against target or minimum; any
	 * amount never set comes back null.
	 */
	private String currentamount;//当前金额
	private String acquire;//已购
	private String targetamount;//目标金额
	private String minamount;//单笔起购
	private String note;//备注
	private String status;//当前状态 1预约 2筹集中 3已受让4.已到期5已流标
	private String expiretime;//募集结束时间
	private String days;
	private String date_due;//预计起息时间
	private String rate;
	private String interest;//年化额
	/**
	 * Each intro exists twice, as a Url field and as an app-prefixed field with the same label.
	 * They are separate fields with separate setters, so filling one leaves its twin null.
	 */
	private String yieldintroUrl;//运营目录或股权结构图
	private String fundintroUrl;//基金说明
	private String powerstationintroUrl;//电站说明
	private String projectintroUrl;//项目简介
	private String contributionUrl;//猜你喜欢
	private String appyieldintro;//运营目录或股权结构图
	private String appfundintro;//基金说明
	private String apppowerstationintro;//电站说明
	private String appprojectintro;//项目简介
	/**
	 * getPic and setPic pass this list by reference, so a caller that changes the list it handed
	 * in or got back changes this record.
	 */
	private List<String> pic;//滚动图

	/**
	 * Holds Banner items under the same label as contributionUrl; the two are set independently
	 * and nothing keeps them consistent.
	 */
	private List<Banner> list;//猜你喜欢

	public List<Banner> getList() {
		return list;
	}

	/**
	 * Stores the given list as is; null is accepted and then returned by getList.
	 */
	public void setList(List<Banner> list) {
		this.list = list;
	}

	/**
	 * Declared between accessors but an ordinary field like the rest, with its getter and setter
	 * placed further down.
	 */
	private String url;

	public String getName() {
		return name;
	}

	public String getCarbon() {
		return carbon;
	}

	public String getType() {
		return type;
	}

	public String getCurrentamount() {
		return currentamount;
	}

	public String getAcquire() {
		return acquire;
	}

	public String getTargetamount() {
		return targetamount;
	}

	public String getMinamount() {
		return minamount;
	}

	public String getNote() {
		return note;
	}

	public String getStatus() {
		return status;
	}

	public String getExpiretime() {
		return expiretime;
	}

	public String getDays() {
		return days;
	}

	public String getDate_due() {
		return date_due;
	}

	public String getRate() {
		return rate;
	}

	public String getInterest() {
		return interest;
	}

	public String getYieldintroUrl() {
		return yieldintroUrl;
	}

	public String getFundintroUrl() {
		return fundintroUrl;
	}

	public String getPowerstationintroUrl() {
		return powerstationintroUrl;
	}

	public String getProjectintroUrl() {
		return projectintroUrl;
	}

	public String getAppyieldintro() {
		return appyieldintro;
	}

	public String getAppfundintro() {
		return appfundintro;
	}

	public String getApppowerstationintro() {
		return apppowerstationintro;
	}

	public String getAppprojectintro() {
		return appprojectintro;
	}

	public String getContributionUrl() {
		return contributionUrl;
	}

	public void setContributionUrl(String contributionUrl) {
		this.contributionUrl = contributionUrl;
	}

	public List<String> getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCarbon(String carbon) {
		this.carbon = carbon;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCurrentamount(String currentamount) {
		this.currentamount = currentamount;
	}

	public void setAcquire(String acquire) {
		this.acquire = acquire;
	}

	public void setTargetamount(String targetamount) {
		this.targetamount = targetamount;
	}

	public void setMinamount(String minamount) {
		this.minamount = minamount;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setDate_due(String date_due) {
		this.date_due = date_due;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setYieldintroUrl(String yieldintroUrl) {
		this.yieldintroUrl = yieldintroUrl;
	}

	public void setFundintroUrl(String fundintroUrl) {
		this.fundintroUrl = fundintroUrl;
	}

	public void setPowerstationintroUrl(String powerstationintroUrl) {
		this.powerstationintroUrl = powerstationintroUrl;
	}

	public void setProjectintroUrl(String projectintroUrl) {
		this.projectintroUrl = projectintroUrl;
	}

	public void setAppyieldintro(String appyieldintro) {
		this.appyieldintro = appyieldintro;
	}

	public void setAppfundintro(String appfundintro) {
		this.appfundintro = appfundintro;
	}

	public void setApppowerstationintro(String apppowerstationintro) {
		this.apppowerstationintro = apppowerstationintro;
	}

	public void setAppprojectintro(String appprojectintro) {
		this.appprojectintro = appprojectintro;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
