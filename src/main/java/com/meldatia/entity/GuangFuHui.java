/*
 * Holds one merchant record as a serializable bean: string fields for contact, address, business
 * scope, price, image and favourite data, one long timestamp, and two fields, num and hasChecked,
 * that start with defaults. Every getter and setter reads or writes its field unchanged, and
 * toString renders all fields into one string.
 */
package com.meldatia.entity;

import java.io.Serializable;

public class GuangFuHui implements Serializable {

	private String sid;// 商家Id ;
	private String id;// Id ;
	private String companyname;// 企业名称 ;
	private String linkname;// 联系人 ;
	private String mobile;// 联系电话 ;
	private String province;// 省 ;
	private String city;// 市 ;
	private String area;// 区 ;
	private String addr;// 企业地址 ;
	private String type;// 经营范围编号 ;
	private String content;// 经营范围描述 ;
	private String model;// 经营模式描述 ;
	private String cid;
	/**
	 * Stored as text; nothing here parses it, so a caller computing with it must handle null or
	 * non-numeric values.
	 */
	private String price;// 均价 ;
	private String psort;// 排序 ;
	private String content1;// 其他描述 ;
	private String imagename;// logo ;
	private String pid;// 图片Id ;
	private String model1;// 图片路径 ;
	/**
	 * The only numeric field; as a primitive long it reads 0 when never set, where the string
	 * fields read null.
	 */
	private long createtime;// 创建时间 ;
	private String productid;// 产品Id ;
	/**
	 * Favourite state is kept as text in both shoucang and flag; no code here converts either to a
	 * boolean or keeps the two in step.
	 */
	private String shoucang;// 是否收藏 ;
	private String flag;// 收藏 ;
	/**
	 * Defaults to "0" rather than null, so getNum returns "0" until setNum is called; the value
	 * stays a string and is never parsed here.
	 */
	private String num = "0";
	/**
	 * Defaults to false; because it is a boolean its getter is named isHasChecked rather than
	 * getHasChecked.
	 */
	private boolean hasChecked = false;// 是否选中

	public String getAddr() {
		return addr;
	}

	public String getArea() {
		return area;
	}

	public String getCid() {
		return cid;
	}

	public String getCity() {
		return city;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getContent() {
		return content;
	}

	public String getContent1() {
		return content1;
	}

	public long getCreatetime() {
		return createtime;
	}

	public String getFlag() {
		return flag;
	}

	public String getId() {
		return id;
	}

	public String getImagename() {
		return imagename;
	}

	public String getLinkname() {
		return linkname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getModel() {
		return model;
	}

	public String getModel1() {
		return model1;
	}

	public String getNum() {
		return num;
	}

	public String getPid() {
		return pid;
	}

	public String getPrice() {
		return price;
	}

	public String getProductid() {
		return productid;
	}

	public String getProvince() {
		return province;
	}

	public String getPsort() {
		return psort;
	}

	public String getShoucang() {
		return shoucang;
	}

	public String getSid() {
		return sid;
	}

	public String getType() {
		return type;
	}

	public boolean isHasChecked() {
		return hasChecked;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setHasChecked(boolean hasChecked) {
		this.hasChecked = hasChecked;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setModel1(String model1) {
		this.model1 = model1;
	}

	/**
	 * Accepts null, which replaces the "0" default so getNum then returns null.
	 */
	public void setNum(String num) {
		this.num = num;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setPsort(String psort) {
		this.psort = psort;
	}

	public void setShoucang(String shoucang) {
		this.shoucang = shoucang;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Lists all 25 fields in declaration order, ending with num and hasChecked; null string fields
	 * print as "null" and createtime prints as a plain number, so unset fields never make this
	 * call fail.
	 */
	@Override
	public String toString() {
		return "GuangFuHui [sid=" + sid + ", id=" + id + ", companyname="
				+ companyname + ", linkname=" + linkname + ", mobile=" + mobile
				+ ", province=" + province + ", city=" + city + ", area="
				+ area + ", addr=" + addr + ", type=" + type + ", content="
				+ content + ", model=" + model + ", cid=" + cid + ", price="
				+ price + ", psort=" + psort + ", content1=" + content1
				+ ", imagename=" + imagename + ", pid=" + pid + ", model1="
				+ model1 + ", createtime=" + createtime + ", productid="
				+ productid + ", shoucang=" + shoucang + ", flag=" + flag
				+ ", num=" + num + ", hasChecked=" + hasChecked + "]";
	}

}
