package com.valrovik.activity.myview;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A question with a confirm and a cancel button, made by ConfirmDialogBuilder.
 */
public class ConfirmDialog extends AlertDialog {

	ConfirmDialog(Context context) {
		super(context);
	}
}
