/*
 * Wraps a list of HomePageData records in one serializable field, null until setList is called.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class HomePageList implements Serializable {
	private List<HomePageData> list;

	public List<HomePageData> getList() {
		return list;
	}

	public void setList(List<HomePageData> list) {
		this.list = list;
	}
}
