/*
 * Stand-in for the share SDK (a sign-in and social service no registry serves): only the members
 * the app calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class AbstractWeibo {
	private static Context appContext;

	/** Readies the SDK; the app calls it once at start. */
	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}
}
