/*
 * Holds ZhaoBiaoInfo entries with a count. The list starts empty rather than null, and total
 * defaults to 0.
 */
package com.meldatia.entity;

import java.util.ArrayList;
import java.util.List;

public class ZhaoBiaoInfoList {

	private List<ZhaoBiaoInfo> list = new ArrayList<ZhaoBiaoInfo>();
	/**
	 * Set on its own through setTotal and never derived from the list, so it need not equal
	 * list.size().
	 */
	private int total;

	public List<ZhaoBiaoInfo> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

	public void setList(List<ZhaoBiaoInfo> list) {
		this.list = list;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
