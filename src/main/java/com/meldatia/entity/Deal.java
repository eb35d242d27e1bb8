/*
 * Serializable holder of fourteen string fields, each written and read unchanged through its own
 * setter and getter. Nothing is parsed or checked, so figures such as sum, lowest, share and the
 * generation totals remain text and may be null. Callers that turn them into numbers must handle
 * both cases.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 区块图信息
 * 
 * 
 */
public class Deal implements Serializable {
	/**
	 * These seven fields share a single declaration, with a note after each name, so any field
	 * inserted here needs its comma placed before the next note.
	 */
	private String  sumgenerate,//昨日全网发电量
	 average,// 平均每平米发电量
	 gross,//平台预估收益
	  ctime,// 屋顶昨日开放中
	   yesterday,// 屋顶已领取
	   tall,//平台总屋顶数量
	   url;
	/**
	 * share is declared on its own but behaves like the rest: plain text, null until setShare
	 * runs.
	 */
	private String share;//可认购
	/**
	 * These six fields carry no notes, and the class never fills them itself, so each holds only
	 * what its setter received.
	 */
	private String sum,generate,id,etime,lowest,issue;

	public String getAverage() {
		return average;
	}

	public String getCtime() {
		return ctime;
	}

	public String getEtime() {
		return etime;
	}

	public String getGenerate() {
		return generate;
	}

	public String getGross() {
		return gross;
	}

	public String getId() {
		return id;
	}

	public String getIssue() {
		return issue;
	}

	public String getLowest() {
		return lowest;
	}

	public String getShare() {
		return share;
	}

	public String getSum() {
		return sum;
	}

	public String getSumgenerate() {
		return sumgenerate;
	}

	public String getTall() {
		return tall;
	}

	public String getUrl() {
		return url;
	}

	public String getYesterday() {
		return yesterday;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public void setGenerate(String generate) {
		this.generate = generate;
	}

	public void setGross(String gross) {
		this.gross = gross;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public void setLowest(String lowest) {
		this.lowest = lowest;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public void setSumgenerate(String sumgenerate) {
		this.sumgenerate = sumgenerate;
	}

	public void setTall(String tall) {
		this.tall = tall;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}
}
