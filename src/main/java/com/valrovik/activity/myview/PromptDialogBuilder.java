package com.valrovik.activity.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.valrovik.activity.base.ResultCallback;

/**
 * A notice with one button and a "don't show again" box; when the box is ticked, the button
 * answers "hint" through the callback.
 */
public class PromptDialogBuilder {
	private final Context context;
	private final ResultCallback callback;
	private String title;
	private String message;
	private String positiveText;
	private DialogInterface.OnClickListener positiveListener;

	public PromptDialogBuilder(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public PromptDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public PromptDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public PromptDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public AlertDialog create() {
		final CheckBox noMore = new CheckBox(context);
		noMore.setId(android.R.id.checkbox);
		noMore.setText("不再提示");
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setView(noMore);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (noMore.isChecked()) {
					callback.onResult("hint");
				}
				positiveListener.onClick(d, which);
			}
		});
		return dialog;
	}
}
