/*
 * Helpers for the preference-backed user record, server result codes, network and package checks,
 * device ids and manifest meta-data. getUserInfo and saveUserInfo read and write the same user_*
 * keys through SharedPrefs, so a user saved by one is read back by the other. The exception is the
 * vip flag, which comes from islose and is never written here.
 */
package com.valrovik.activity.tools;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valrovik.activity.bean.UserInfo;
import com.valrovik.activity.broadcast.ReceiverConfig;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

public class CommonUtils {

	public static String getPref(Context context, String key) {
		return SharedPrefs.getJxtValue(context, key);
	}

	public static void setPref(Context context, String key, String value) {
		SharedPrefs.putJxtValue(context, key, value);
	}

	/** The stored user, or null when none was saved. */
	public static UserInfo getUserInfo(Context context) {
		// Missing keys read as "", so a user counts as present when either the token or the name
		// is stored.
		if (getPref(context, "user_token").length() == 0
				&& getPref(context, "user_name").length() == 0) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.setToken(getPref(context, "user_token"));
		info.setUserName(getPref(context, "user_name"));
		info.setPassword(getPref(context, "user_pwd"));
		info.setEmail(getPref(context, "user_email"));
		info.setLoggedIn("y".equals(getPref(context, "user_login")));
		info.setVip("y".equals(getPref(context, "islose")));
		return info;
	}

	public static void saveUserInfo(Context context, UserInfo info) {
		setPref(context, "user_token", info.getToken());
		setPref(context, "user_name", info.getUsername());
		setPref(context, "user_pwd", info.getPassword());
		setPref(context, "user_email", info.getEmail());
		// Login is stored as y or n, matching the y test in getUserInfo.
		setPref(context, "user_login", info.isLoggedIn() ? "y" : "n");
	}

	/** The result code of a server answer; anything unreadable gives -1. */
	public static int parseResult(String answer) {
		try {
			// Malformed JSON, a null answer, or a missing or non-integer result all fall to -1.
			return new JSONObject(answer).getInt("result");
		} catch (Exception e) {
			return -1;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** A stable id of this device, sent to the server as imei. */
	public static String getDeviceFingerprint(Context context) {
		// String concatenation turns a null ANDROID_ID into the text null inside the hashed input.
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(Build.MANUFACTURER + Build.MODEL + androidId).getBytes("UTF-8"));
			// %032x pads the 128-bit MD5 digest to 32 hex digits and keeps the leading zeros that
			// BigInteger drops.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// If hashing fails, the model and id are returned unhashed.
			return Build.MODEL + androidId;
		}
	}

	/** The telephony id, "" where it cannot be read. */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception from the telephony service gives "", as does a null id.
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** A meta-data value of the manifest's application. */
	public static String getMetaString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Values are converted to text, so a numeric meta-data entry comes back as its digits;
			// a missing key or a missing meta-data block gives "".
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Registers the config's receiver for every listed action on the config's own context.
	 */
	public static void registerReceiver(ReceiverConfig config) {
		IntentFilter filter = new IntentFilter();
		for (String action : config.getActions()) {
			filter.addAction(action);
		}
		config.getContext().registerReceiver(config.getReceiver(), filter);
	}
}
