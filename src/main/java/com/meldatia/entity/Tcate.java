/*
 * Serializable bean holding an id, a name and two app intro strings. All four fields start null
 * and change only through their setters. Types keeps a list of these, reachable through getTcate.
 */
package com.meldatia.entity;

import java.io.Serializable;

public class Tcate implements Serializable {
	private String appfundintro;
	private String apppowerstationintro;
	private String name;
	private String id;

	public String getAppfundintro() {
		return appfundintro;
	}

	public String getApppowerstationintro() {
		return apppowerstationintro;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public void setAppfundintro(String appfundintro) {
		this.appfundintro = appfundintro;
	}

	public void setApppowerstationintro(String apppowerstationintro) {
		this.apppowerstationintro = apppowerstationintro;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}
}
