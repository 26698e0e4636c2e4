package com.valrovik.activity.myview;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message shown as a toast.
 */
public class MessageToast {
	private final Toast toast;

	public MessageToast(Context context, String text, int duration) {
		toast = Toast.makeText(context, text, duration);
	}

	public void show() {
		toast.show();
	}
}
