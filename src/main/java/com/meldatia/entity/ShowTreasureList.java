/*
 * Serializable wrapper around a list of ShowTreasure; serializing it succeeds only if the list
 * implementation and every element are serializable, and ShowTreasure implements Serializable.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class ShowTreasureList implements Serializable {
	private List<ShowTreasure> list;

	public List<ShowTreasure> getList() {
		return list;
	}

	public void setList(List<ShowTreasure> list) {
		this.list = list;
	}

}
