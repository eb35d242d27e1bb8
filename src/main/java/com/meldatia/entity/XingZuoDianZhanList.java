/*
 * Serializable wrapper around a list of XingZuoDianZhan; the list is null until setList is called.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class XingZuoDianZhanList implements Serializable {
	private List<XingZuoDianZhan> list;

	public List<XingZuoDianZhan> getList() {
		return list;
	}

	public void setList(List<XingZuoDianZhan> list) {
		this.list = list;
	}
}
