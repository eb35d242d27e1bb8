/*
 * Serializable wrapper holding a list of YuYueDianZhan; getList returns null until setList is
 * called.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class YuYueDianZhanList implements Serializable {
	private List<YuYueDianZhan> list;

	public List<YuYueDianZhan> getList() {
		return list;
	}

	public void setList(List<YuYueDianZhan> list) {
		this.list = list;
	}
}
