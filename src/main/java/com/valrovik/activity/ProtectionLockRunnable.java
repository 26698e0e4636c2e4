/*
 * Delayed step of the protection prompt. If the stored isOpen flag is exactly "y", it resets the
 * isPhoneComing and isMessageComing flags to "n" and locks the screen through DeviceAdminHelper.
 * Any other value, including null, does nothing.
 */
package com.valrovik.activity;

import com.valrovik.activity.tools.DeviceAdminHelper;
import com.valrovik.activity.tools.SharedPrefs;

class ProtectionLockRunnable implements Runnable {
	final ProtectionDialogActivity activity;

	ProtectionLockRunnable(final ProtectionDialogActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		String open = SharedPrefs.getJxtValue(activity, "isOpen");
		if (open!=null&&open.equals("y")) {
			SharedPrefs.putJxtValue(activity.getApplicationContext(), "isPhoneComing", "n");
			SharedPrefs.putJxtValue(activity.getApplicationContext(), "isMessageComing", "n");
			DeviceAdminHelper mDeviceAdminHelper = new DeviceAdminHelper(activity);
			mDeviceAdminHelper.lockScreen();
		}

	}
}
