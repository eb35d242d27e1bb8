/*
 * Deprecated holder for one points-transfer row, filled in one step by its four-argument
 * constructor and changeable later through setters; there is no no-argument constructor. The
 * boolean flag uses the is/set naming, so isShare() reads it and setShare(boolean) writes it.
 */
package com.meldatia.entity;

/**************************************************
 * 积分转赠的实体
 *
 **************************************************/
@Deprecated public class PointsShareEntity {
	private String title;
	private String score;
	private int icon;
	private boolean isShare;

	public PointsShareEntity(String title, String score, int icon, boolean isShare) {
		this.title = title;
		this.score = score;
		this.icon = icon;
		this.isShare = isShare;
	}

	public int getIcon() {
		return icon;
	}

	public String getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}

	public boolean isShare() {
		return isShare;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setShare(boolean share) {
		isShare = share;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
