/*
 * Holds a server reply that lists backups: a numeric result code and the RecordItem entries, set
 * and read through plain accessors.
 */
package com.valrovik.activity.bean;

import com.valrovik.activity.model.RecordItem;
import java.util.ArrayList;

public class ApiResponse {
	private int code;
	private ArrayList<RecordItem> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ArrayList<RecordItem> getData() {
		return data;
	}

	public void setData(ArrayList<RecordItem> data) {
		this.data = data;
	}
}
