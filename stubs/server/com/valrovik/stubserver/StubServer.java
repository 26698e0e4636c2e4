/*
 * Stand-in for the app's SafeServerTwo API server, for tests and the start run: a small HTTP
 * server on a local port that keeps its data itself and computes each answer from the request.
 * Every answer is JSON with an integer "result" (1001 is success) plus the fields the app reads.
 * One command starts it: see the README.
 */
package com.valrovik.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

	/** One request: its parameters (query and form body) and the exchange to answer on. */
	public static class Call {
		public final HttpExchange exchange;
		public final Map<String, String> params = new HashMap<String, String>();
		public byte[] body;

		Call(HttpExchange exchange) {
			this.exchange = exchange;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public void reply(String contentType, byte[] data) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", contentType);
			exchange.sendResponseHeaders(200, data.length);
			OutputStream os = exchange.getResponseBody();
			os.write(data);
			os.close();
		}

		public void json(JSONObject answer) throws IOException {
			reply("application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
		}

		/** An answer of only a result code. */
		public void result(int code) throws IOException {
			try {
				json(new JSONObject().put("result", code));
			} catch (org.json.JSONException e) {
				throw new IOException(e);
			}
		}
	}

	public interface Endpoint {
		void handle(Call call) throws Exception;
	}

	/** An account: name, password, email and the device it is bound to. */
	public static class Account {
		public String name, password, email, imei, registered;
	}

	/** Accounts by name. */
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** End date (yyyy-MM-dd) of each device's use time, by imei. */
	public final Map<String, String> vipEnd = new ConcurrentHashMap<String, String>();

	/** The newest version offered by ver: its code (the app's own is 1), name, notes, forced flag, file. */
	public int versionCode = 1;
	public String versionName = "1.1";
	public String versionNotes = "修复若干问题";
	public int versionForced = 0;
	public byte[] updateFile = "update package of the newest version".getBytes();

	/** Share content answered by getShareContent. */
	public String shareText = "手机防盗，保护您的手机：";
	public String shareUrl = "http://www.antitheft.example/share";
	public int shareVersion = 3;

	/** The raw query of every request to an endpoint, in order. */
	public final List<String> queries = new CopyOnWriteArrayList<String>();

	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
	private HttpServer server;

	/** Starts the server on 127.0.0.1 (port 0 takes a free one). */
	public static StubServer start(int port) throws IOException {
		StubServer stub = new StubServer();
		stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		stub.server.createContext("/", stub::dispatch);
		stub.registerAll();
		stub.server.start();
		return stub;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds an endpoint, named by the last segment of its path. */
	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	private void registerAll() {
		on("getShareContent", call -> call.json(new JSONObject().put("result", 1001)
				.put("data", new JSONObject().put("status", 1).put("sharetext", shareText)
						.put("shareurl", shareUrl).put("version", shareVersion)
						.put("imageurl", url() + "/files/share.png"))));
		on("share.png", call -> call.reply("image/png", SHARE_IMAGE));
		on("findUserVipTime", call -> vipTime(call, vipEnd.get(call.param("imei"))));
		on("ver", call -> {
			if (Integer.parseInt(call.param("code")) >= versionCode) {
				call.result(1000);
			} else {
				call.json(new JSONObject().put("result", 1001).put("data", new JSONObject()
						.put("verurl", url() + "/files/update.apk").put("descript", versionNotes)
						.put("isupdate", versionForced).put("size", updateFile.length)
						.put("vernum", versionName)));
			}
		});
		on("update.apk", call -> call.reply("application/vnd.android.package-archive", updateFile));
		ShareApi.register(this);
		SettingsApi.register(this);
		AccountApi.register(this);
	}

	/** Answers a device's use-time end date and whether it is still running (1014: none known). */
	public void vipTime(Call call, String end) throws Exception {
		if (end == null) {
			call.result(1014);
			return;
		}
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		call.json(new JSONObject().put("result", 1001).put("data", end)
				.put("isclose", end.compareTo(today) >= 0));
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Endpoint endpoint = endpoints.get(path.substring(path.lastIndexOf('/') + 1));
			if (endpoint == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
			Call call = new Call(exchange);
			call.body = readAll(exchange.getRequestBody());
			parseForm(exchange.getRequestURI().getRawQuery(), call.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(call.body, "UTF-8"), call.params);
			}
			endpoint.handle(call);
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bos.write(buffer, 0, n);
		}
		return bos.toByteArray();
	}

	/** A 1x1 blue PNG served as the share image. */
	static final byte[] SHARE_IMAGE = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	public static void main(String[] args) throws Exception {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stub server at " + stub.url());
		Thread.currentThread().join();
	}
}
