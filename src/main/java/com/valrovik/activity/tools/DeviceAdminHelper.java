package com.valrovik.activity.tools;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Locks the screen through the device-admin API; while the app is not yet an active admin it
 * asks the user to make it one.
 */
public class DeviceAdminHelper {
	private final Context context;

	public DeviceAdminHelper(Context context) {
		this.context = context;
	}

	public void lockScreen() {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(context, AdminReceiver.class);
		if (dpm.isAdminActive(admin)) {
			dpm.lockNow();
		} else {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** The app's device-admin receiver (policy: res/xml/device_admin.xml). */
	public static class AdminReceiver extends DeviceAdminReceiver {
	}
}
