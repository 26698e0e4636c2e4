package com.valrovik.activity.myview;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.valrovik.activity.base.ResultCallback;

/**
 * A notice with one button and a "don't show again" box; when the box is ticked, the button
 * answers "hint" through the callback.
 */
public class PromptDialogBuilder extends ConfirmDialogBuilder {
	private final ResultCallback callback;

	public PromptDialogBuilder(Context context, ResultCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public ConfirmDialog create() {
		ConfirmDialog dialog = new ConfirmDialog(context);
		final CheckBox noMore = new CheckBox(dialog.getContext());
		noMore.setId(android.R.id.checkbox);
		noMore.setText("不再提示");
		create(dialog, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (noMore.isChecked()) {
					callback.onResult("hint");
				}
				positiveListener.onClick(d, which);
			}
		});
		dialog.setView(noMore);
		return dialog;
	}
}
