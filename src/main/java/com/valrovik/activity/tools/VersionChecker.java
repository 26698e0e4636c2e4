package com.valrovik.activity.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.valrovik.activity.net.HttpClient;

/**
 * Asks the server in the background whether a newer version exists and hands its answer to the
 * handler as message 100.
 */
public class VersionChecker {
	private final Activity activity;
	private final Handler handler;

	public VersionChecker(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void checkVersion() {
		final String url = "http://server.example/SafeServerTwo/ver?code=" + CommonUtils.getVersionCode(activity)
				+ "&softid=1&companykey=" + CommonUtils.getMetaString(activity, "appkey") + "&type=1";
		new Thread() {
			@Override
			public void run() {
				String answer = new HttpClient().get(url);
				if (answer != null) {
					handler.sendMessage(handler.obtainMessage(100, answer));
				}
			}
		}.start();
	}
}
