package com.valrovik.activity.bean;

/**
 * One picture taken by the camera.
 */
public class PhotoData {
	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
