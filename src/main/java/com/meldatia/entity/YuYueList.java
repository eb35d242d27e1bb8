/*
 * Serializable wrapper for a YuYue list, which is null until setList is called.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class YuYueList implements Serializable {
	private List<YuYue> list;

	public List<YuYue> getList() {
		return list;
	}

	public void setList(List<YuYue> list) {
		this.list = list;
	}
}
