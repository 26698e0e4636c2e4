/*
 * A backup entry holding its type, name, date and url. It is Serializable, so it can be put in an
 * Intent or Bundle extra.
 */
package com.valrovik.activity.model;

import java.io.Serializable;

/**
 * One backup on the server; type 1 SMS, 2 contacts.
 */
public class RecordItem implements Serializable {
	/**
	 * Kept fixed so that serialized entries stay readable across builds of this class.
	 */
	private static final long serialVersionUID = 1L;
	private int type;
	private String name;
	private String date;
	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
