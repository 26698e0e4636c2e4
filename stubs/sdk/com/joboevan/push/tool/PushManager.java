/*
 * Stand-in for the push SDK's PushManager (com.joboevan.push): the app registers the logged-in
 * user for push messages; this stand-in only records that registration.
 */
package com.joboevan.push.tool;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private String registeredUser;

	public static PushManager getInstance() {
		return instance;
	}

	public void register(Context context, String userName) {
		registeredUser = userName;
	}

	/** The user of the last registration, null before any. */
	public String getRegisteredUser() {
		return registeredUser;
	}
}
