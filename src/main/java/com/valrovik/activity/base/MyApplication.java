package com.valrovik.activity.base;

import android.app.Application;

import com.valrovik.activity.bean.UserInfo;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.SharedPrefs;

/**
 * The application: holds the running protection mode and the current user.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private static String safeMode = "";
	private static UserInfo userInfo;
	private int updateState;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		safeMode = "";
		userInfo = CommonUtils.getUserInfo(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/** Marks the running protection mode ("" when none runs). */
	public static void setSafeMode(String mode) {
		safeMode = mode == null ? "" : mode;
	}

	public static String getRunningSaft() {
		return safeMode;
	}

	public static void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public boolean isLoggedIn() {
		return userInfo != null && userInfo.isLoggedIn();
	}

	public String getUsername() {
		return userInfo == null ? "" : userInfo.getUsername();
	}

	public String getEmail() {
		return userInfo == null ? "" : userInfo.getEmail();
	}

	/** True once an account was registered on this device. */
	public boolean isRegistered() {
		return SharedPrefs.getJxtValue(this, "registerTime").length() > 0;
	}

	/** 1 when a newer version is known, 0 otherwise. */
	public void setUpdateState(int state) {
		updateState = state;
	}
}
