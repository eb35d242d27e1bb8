/*
 * Serializable wrapper for a TouZi list; the list stays null until setList is called.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class TouZiList implements Serializable {
	private List<TouZi> list;

	public List<TouZi> getList() {
		return list;
	}

	public void setList(List<TouZi> list) {
		this.list = list;
	}
}
