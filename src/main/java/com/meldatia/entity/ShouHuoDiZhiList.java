/*
 * Wraps a list of ShouHuoDiZhi items; the getter returns the stored list itself, or null if none
 * was set.
 */
package com.meldatia.entity;

import java.util.List;

public class ShouHuoDiZhiList {
	private List<ShouHuoDiZhi> list;

	public List<ShouHuoDiZhi> getList() {
		return list;
	}

	public void setList(List<ShouHuoDiZhi> list) {
		this.list = list;
	}

}
