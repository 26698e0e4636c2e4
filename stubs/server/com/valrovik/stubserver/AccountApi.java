/*
 * Stand-in endpoints of the account and backup parts of the SafeServerTwo API: reg, login,
 * updateUserPwd on StubServer's accounts, and the SMS/contacts backups kept per account
 * (upMachineFile stores a file, downMachineFileList lists them with the url each is served at).
 */
package com.valrovik.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountApi {

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static void register(StubServer s) {
		s.on("reg", call -> {
			String name = call.param("name"), email = call.param("email");
			if (!name.matches("[A-Za-z0-9_\u4e00-\u9fa5]{2,20}")) {
				call.result(1028);
			} else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				call.result(1030);
			} else if (s.accounts.containsKey(name)) {
				call.result(1023);
			} else if (s.accounts.values().stream().anyMatch(a -> email.equalsIgnoreCase(a.email))) {
				call.result(1008);
			} else {
				StubServer.Account a = new StubServer.Account();
				a.name = name;
				a.password = call.param("pwd");
				a.email = email;
				a.registered = now();
				s.accounts.put(name, a);
				call.json(new JSONObject().put("result", 1001).put("data", a.registered));
			}
		});
		// A device is bound to the first account that logs in on it, and an account to its device.
		s.on("login", call -> {
			StubServer.Account a = s.accounts.get(call.param("name"));
			String imei = call.param("imei");
			if (a == null) {
				call.result(1006);
			} else if (!a.password.equals(call.param("pwd"))) {
				call.result(1005);
			} else if ((a.imei != null && !a.imei.equals(imei)) || s.accounts.values().stream()
					.anyMatch(o -> o != a && imei.equals(o.imei))) {
				call.result(1004);
			} else {
				a.imei = imei;
				call.json(new JSONObject().put("result", 1001).put("email", a.email)
						.put("uniquekey", Integer.toHexString((a.name + a.registered).hashCode())));
			}
		});
		s.on("updateUserPwd", call -> {
			StubServer.Account a = s.accounts.values().stream()
					.filter(o -> call.param("imei").equals(o.imei)).findFirst().orElse(null);
			if (a == null) {
				call.result(1006);
			} else if (!a.password.equals(call.param("oldpwd"))) {
				call.result(1024);
			} else {
				a.password = call.param("pwd");
				call.result(1001);
			}
		});

		// Backups: type (1 SMS, 2 contacts), account, file name, date and url of each stored file.
		List<JSONObject> backups = new CopyOnWriteArrayList<JSONObject>();
		s.on("upMachineFile", call -> {
			if (checkUser(s, call)) {
				String file = backups.size() + "_" + call.param("fileName");
				byte[] data = call.body;
				s.on(file, get -> get.reply("application/octet-stream", data));
				backups.add(new JSONObject().put("type", Integer.parseInt(call.param("fileType")))
						.put("user", call.param("userName")).put("name", call.param("fileName"))
						.put("date", now()).put("url", s.url() + "/files/" + file));
				call.result(1001);
			}
		});
		s.on("downMachineFileList", call -> {
			if (checkUser(s, call)) {
				JSONArray list = new JSONArray();
				for (JSONObject b : backups) {
					if (b.getString("user").equals(call.param("userName")) && (call.param("fileType").isEmpty()
							|| call.param("fileType").equals(b.getString("type")))) {
						list.put(b);
					}
				}
				call.json(new JSONObject().put("result", 1001).put("data", list));
			}
		});
	}

	/** Whether userName and userPwd name an account; answers 1006 or 1005 when not. */
	static boolean checkUser(StubServer s, StubServer.Call call) throws Exception {
		StubServer.Account a = s.accounts.get(call.param("userName"));
		if (a == null) {
			call.result(1006);
		} else if (!a.password.equals(call.param("userPwd"))) {
			call.result(1005);
		}
		return a != null && a.password.equals(call.param("userPwd"));
	}
}
