package com.valrovik.activity.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one button that closes it.
 */
public class MessageDialog extends AlertDialog {

	public MessageDialog(Context context, String text) {
		super(context);
		setTitle("提示");
		setMessage(text);
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}
}
