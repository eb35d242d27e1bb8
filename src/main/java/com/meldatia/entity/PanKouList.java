/*
 * Serializable wrapper around one list of PanKou items; the getter returns the stored reference,
 * which is null until set.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class PanKouList implements Serializable {
	private List<PanKou> list;

	public List<PanKou> getList() {
		return list;
	}

	public void setList(List<PanKou> list) {
		this.list = list;
	}
}
