/*
 * Holds a request's outcome: whether the server answered with a body, and that body, which is null
 * on failure.
 */
package com.valrovik.activity.net;

public class HttpResponse {
	private final boolean success;
	private final String content;

	public HttpResponse(boolean success, String content) {
		this.success = success;
		this.content = content;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getContent() {
		return content;
	}
}
