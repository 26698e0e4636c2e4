package com.valrovik.activity.myview;

import android.content.Context;
import android.content.DialogInterface;

import com.valrovik.activity.base.ResultCallback;

public class CustomDialogBuilder {
	private final Context context;
	private final ResultCallback callback;
	private String title, positiveText, negativeText;
	private DialogInterface.OnClickListener positiveListener, negativeListener;

	public CustomDialogBuilder(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public CustomDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public CustomDialog create() {
		return new CustomDialog(context, title, callback, positiveText, positiveListener, negativeText,
				negativeListener);
	}
}
