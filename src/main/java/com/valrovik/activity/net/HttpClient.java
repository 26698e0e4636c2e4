package com.valrovik.activity.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP client. The system property "valrovik.server" (e.g. http://127.0.0.1:8089), when
 * set, sends every request to that server instead of the URL's host; unset, URLs go as written.
 */
public class HttpClient {
	public static final String SERVER_SETTING = "valrovik.server";

	/** The URL as it goes out, after the server setting. */
	public static String route(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.length() == 0) {
			return url;
		}
		int start = url.indexOf("://") + 3;
		int end = url.indexOf('/', start);
		return server + (end < 0 ? "/" : url.substring(end));
	}

	/** The body of a GET, or null on failure. */
	public String get(String url) {
		return send(url, null, null);
	}

	/**
	 * Sends the body as the given content type when it is not null (a GET otherwise); answers the
	 * body of a 200, else null.
	 */
	public String send(String url, String contentType, InputStream body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(route(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream os = conn.getOutputStream();
				copy(body, os);
				body.close();
				os.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(is, bos);
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
