/*
 * Groups three independent lists, areas plus two GuangFuHui lists named merchant and list, each
 * set and read on its own.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class GuangFuHuiInfo implements Serializable {
	private List<Area> areas;
	private List<GuangFuHui> merchant;
	private List<GuangFuHui> list;

	public List<Area> getAreas() {
		return areas;
	}

	public List<GuangFuHui> getList() {
		return list;
	}

	public List<GuangFuHui> getMerchant() {
		return merchant;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	public void setList(List<GuangFuHui> list) {
		this.list = list;
	}

	public void setMerchant(List<GuangFuHui> merchant) {
		this.merchant = merchant;
	}

	/**
	 * Calls toString on each list directly, so all three must be non-null or this throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		return "GuangFuHuiInfo [areas=" + areas.toString() + ", merchant="
				+ merchant.toString() + ", list=" + list.toString() + "]";
	}
}
