/*
 * Plain holder for one points record: three String fields with getters and setters and no logic.
 * The change amount is stored as text, so callers must parse it before any arithmetic, and every
 * field reads as null until set.
 */
package com.meldatia.entity;

/**************************************************
 * 积分记录实体
 *
 **************************************************/
public class PointEntity {
	/**
	 * 积分变化描述
	 */
	private String title;
	/**
	 * 积分变化日期
	 */
	private String date;
	/**
	 * 积分变化多少
	 */
	private String onceIntegral;

	public String getDate() {
		return date;
	}

	public String getOnceIntegral() {
		return onceIntegral;
	}

	public String getTitle() {
		return title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setOnceIntegral(String onceIntegral) {
		this.onceIntegral = onceIntegral;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
