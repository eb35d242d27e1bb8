/*
 * Wraps a TouBiaoInfo list that starts empty, so getList is non-null unless setList(null) is
 * called.
 */
package com.meldatia.entity;

import java.util.ArrayList;
import java.util.List;

public class TouBiaoInfoList {
	private List<TouBiaoInfo> list = new ArrayList<TouBiaoInfo>();

	public List<TouBiaoInfo> getList() {
		return list;
	}

	public void setList(List<TouBiaoInfo> list) {
		this.list = list;
	}

}
