/*
 * Value object for one tab: its title, an int icon resource id and a target Class. It is
 * Serializable so that a list of tabs can be put into a fragment's argument Bundle.
 */
package com.meldatia.view.tab;

import java.io.Serializable;

public class Tab implements Serializable{
	private String title;
	private int icon;
	private Class cls;

	public Tab() {
	}

	public Tab(String title, int icon, Class cls) {
		this.title = title;
		this.icon = icon;
		this.cls = cls;
	}

	public Class getCls() {
		return cls;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public void setCls(Class cls) {
		this.cls = cls;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
