/*
 * Serializable record of a name, an image string and a powers string.
 */
package com.meldatia.entity;

import java.io.Serializable;

public class YuYueDianZhan implements Serializable {
	/**
	 * Accessor names differ from field names: getName and setName use name1, and getPic and setPic
	 * use image. Anything that matches by field name sees name1 and image instead.
	 */
	private String name1;
	private String image;
	private String powers;

	public String getName() {
		return name1;
	}

	public String getPic() {
		return image;
	}

	public String getPowers() {
		return powers;
	}

	public void setName(String name) {
		this.name1 = name;
	}

	public void setPic(String pic) {
		this.image = pic;
	}

	public void setPowers(String powers) {
		this.powers = powers;
	}

	@Override
	public String toString() {
		return "YuYueDianZhanList [pic=" + image + ", name=" + name1
				+ ", Powers=" + powers + "]";
	}
}
