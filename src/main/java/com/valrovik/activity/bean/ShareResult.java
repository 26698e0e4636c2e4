/*
 * Holds a server reply that carries share content: a numeric result code and one ShareInfo, set
 * and read through plain accessors.
 */
package com.valrovik.activity.bean;

import com.valrovik.activity.model.ShareInfo;

public class ShareResult {
	private int code;
	private ShareInfo data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ShareInfo getData() {
		return data;
	}

	public void setData(ShareInfo data) {
		this.data = data;
	}
}
