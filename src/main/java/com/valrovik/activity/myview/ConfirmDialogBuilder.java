/*
 * Collects a title, a message and up to two button labels with listeners, then fills an
 * AlertDialog with them. Subclasses call create(dialog, positive) with their own dialog and a
 * wrapping confirm listener that ends by calling the stored one.
 */
package com.valrovik.activity.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialogBuilder {
	final Context context;
	private String title;
	private String message;
	private String positiveText, negativeText;
	/**
	 * This field is package-visible so that subclass wrappers can call it after doing their own
	 * work.
	 */
	DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public ConfirmDialogBuilder(Context context) {
		this.context = context;
	}

	public ConfirmDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public ConfirmDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public ConfirmDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public ConfirmDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public ConfirmDialog create() {
		// The stored confirm listener is passed straight through, where subclasses pass a wrapper
		// instead.
		return create(new ConfirmDialog(context), positiveListener);
	}

	/** Gives the dialog the title, message and buttons, the confirm button answering positive. */
	<T extends AlertDialog> T create(T dialog, DialogInterface.OnClickListener positive) {
		dialog.setTitle(title);
		dialog.setMessage(message);
		// A button whose text was never set is left out. A builder given only setPositiveButton
		// therefore yields a one-button dialog.
		if (positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positive);
		}
		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
		}
		return dialog;
	}
}
