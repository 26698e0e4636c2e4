/*
 * Encodes a map of parameters as a UTF-8 form body, posts it through HttpClient.send and wraps the
 * answer in an HttpResponse. That response's success flag only tells whether a body came back.
 */
package com.valrovik.activity.net;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form parameters to the server's API.
 */
public class ApiClient {
	private static final ApiClient instance = new ApiClient();

	public static ApiClient getInstance() {
		return instance;
	}

	public HttpResponse request(Context context, String url, Map<String, String> params) {
		StringBuilder form = new StringBuilder();
		byte[] data;
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Keys and values are percent-encoded, so a password such as "pw&d 12" travels as
				// pw%26d+12; a null value becomes the text null through String.valueOf.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			data = form.toString().getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		String body = new HttpClient().send(url, "application/x-www-form-urlencoded; charset=UTF-8",
				new ByteArrayInputStream(data));
		return new HttpResponse(body != null, body);
	}
}
