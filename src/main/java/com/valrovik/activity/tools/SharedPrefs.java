/*
 * Wraps one private SharedPreferences file opened through the application context, so every caller
 * reads and writes the same store whatever Context it passes. All values are strings and are
 * written with commit.
 */
package com.valrovik.activity.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store; a missing key reads as "".
 */
public class SharedPrefs {
	static final String NAME = "jxt";

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getJxtValue(Context context, String key) {
		String value = prefs(context).getString(key, "");
		return value == null ? "" : value;
	}

	public static void putJxtValue(Context context, String key, String value) {
		// commit writes before returning, so a read straight afterwards sees the new value.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getUsername(Context context) {
		return getJxtValue(context, "username");
	}

	public static void saveUsername(Context context, String username) {
		putJxtValue(context, "username", username);
	}

	public static String getPassword(Context context) {
		return getJxtValue(context, "password");
	}

	public static void savePassword(Context context, String password) {
		putJxtValue(context, "password", password);
	}

	/** Seconds the unlock screen counts down before the alarm, -1 when unset. */
	public static int getUnlockTime(Context context) {
		try {
			// Any stored text that is not an integer, including "" for a missing key, reads as -1;
			// for example, "10" gives 10.
			return Integer.parseInt(getJxtValue(context, "unlockTime"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Whether the alarm is sounding. */
	public static void saveAlertState(Context context, boolean alerting) {
		// Stored as y or n, like the other flags in this store.
		putJxtValue(context, "alertState", alerting ? "y" : "n");
	}
}
