/*
 * Holds share content from the server: a status code, the share text, its link, an image url and a
 * version number, set and read through plain accessors.
 */
package com.valrovik.activity.model;

/**
 * Share content answered by the server.
 */
public class ShareInfo {
	private int status;
	private String shareText;
	private String shareUrl;
	private int version;
	private String imageUrl;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
