/*
 * Serializable record of twelve string fields, with eight amount, rate and status values followed
 * by a roof name, roof id, phone and real name, all kept as text and stored and returned without
 * checks.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 交易用户信息
 * 
 * 
 */
public class DealUser implements Serializable {
	private String amount,//总认购数
	 hold,// 总预估收益
	 lock,//总冻结
	  may,// 可买数
	   minamount,//最小认购数
	   rate,//认购均价
	   is_open,
	iska;
	private String pname,//屋顶名
	 pid,//屋顶id
	 mobile,//用户手机号
	 name;//用户真实姓名

	public String getAmount() {
		return amount;
	}

	public String getHold() {
		return hold;
	}

	public String getIs_open() {
		return is_open;
	}

	public String getIska() {
		return iska;
	}

	public String getLock() {
		return lock;
	}

	public String getMay() {
		return may;
	}

	/**
	 * minamount is text like amount and may, so checking a requested amount against it needs both
	 * values parsed to numbers first.
	 */
	public String getMinamount() {
		return minamount;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}

	public String getRate() {
		return rate;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setHold(String hold) {
		this.hold = hold;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public void setIska(String iska) {
		this.iska = iska;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public void setMay(String may) {
		this.may = may;
	}

	public void setMinamount(String minamount) {
		this.minamount = minamount;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
