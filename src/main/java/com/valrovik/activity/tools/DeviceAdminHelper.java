package com.valrovik.activity.tools;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;

/**
 * Locks the screen through the device-admin API.
 */
public class DeviceAdminHelper {
	private final Context context;

	public DeviceAdminHelper(Context context) {
		this.context = context;
	}

	public void lockScreen() {
	}

	/** The app's device-admin receiver (policy: res/xml/device_admin.xml). */
	public static class AdminReceiver extends DeviceAdminReceiver {
	}
}
