/*
 * Wraps a list of GuangFuHui records in one serializable field, null until set.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class GuangFuHuiList implements Serializable {
	private List<GuangFuHui> list;

	public List<GuangFuHui> getList() {
		return list;
	}

	public void setList(List<GuangFuHui> list) {
		this.list = list;
	}

}
