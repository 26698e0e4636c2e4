package com.valrovik.activity.base;

/**
 * Answer of a dialog to the screen that opened it.
 */
public interface ResultCallback {
	void onResult(String... params);
}
