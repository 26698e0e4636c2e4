/*
 * A progress dialog with a fixed loading message. The constructor is private, so instances come
 * only from create.
 */
package com.valrovik.activity.myview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

	private LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog create(Context context) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage("正在加载，请稍候...");
		// The back key cannot close this dialog, so the code that shows it must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}
}
