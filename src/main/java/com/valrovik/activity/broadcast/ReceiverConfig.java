/*
 * Keeps a context, a broadcast receiver and the action names it listens to. All three are set once
 * in the constructor and only read afterwards.
 */
package com.valrovik.activity.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * A receiver with the actions it listens to.
 */
public class ReceiverConfig {
	private final Context context;
	private final BroadcastReceiver receiver;
	private final String[] actions;

	public ReceiverConfig(Context context, BroadcastReceiver receiver, String[] actions) {
		this.context = context;
		this.receiver = receiver;
		this.actions = actions;
	}

	public Context getContext() {
		return context;
	}

	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	/**
	 * Returns the array passed to the constructor itself, so changes made by the caller show
	 * through here.
	 */
	public String[] getActions() {
		return actions;
	}
}
