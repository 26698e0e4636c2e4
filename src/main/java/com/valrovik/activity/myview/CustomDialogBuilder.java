package com.valrovik.activity.myview;

import android.content.Context;
import android.content.DialogInterface;

import com.valrovik.activity.base.ResultCallback;

/**
 * Builds the user name and password dialog; its confirm button hands both to the callback, then
 * to the confirm listener.
 */
public class CustomDialogBuilder extends ConfirmDialogBuilder {
	private final ResultCallback callback;

	public CustomDialogBuilder(Context context, ResultCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public CustomDialog create() {
		final CustomDialog dialog = new CustomDialog(context);
		return create(dialog, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				callback.onResult(dialog.name.getText().toString(), dialog.password.getText().toString());
				positiveListener.onClick(d, which);
			}
		});
	}
}
