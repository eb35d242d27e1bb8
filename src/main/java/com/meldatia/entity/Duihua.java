/*
 * Serializable record of five strings, where createtime is kept as text rather than as a number or
 * date, so ordering records by time needs parsing, and every value is stored and returned as given
 * and stays null until set.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 对话实体类
 * 
 * 
 */
public class Duihua implements Serializable {
	String mokuai, content, createtime, image, laiyuan;

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getImage() {
		return image;
	}

	public String getLaiyuan() {
		return laiyuan;
	}

	public String getMokuai() {
		return mokuai;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLaiyuan(String laiyuan) {
		this.laiyuan = laiyuan;
	}

	public void setMokuai(String mokuai) {
		this.mokuai = mokuai;
	}
}
