package com.valrovik.activity.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valrovik.activity.base.ResultCallback;

/**
 * Asks a user name and password; its confirm button hands both to the callback, then to the
 * confirm listener. Made by CustomDialogBuilder.
 */
public class CustomDialog extends AlertDialog {

	CustomDialog(Context context, String title, final ResultCallback callback, String positiveText,
			final DialogInterface.OnClickListener positive, String negativeText,
			DialogInterface.OnClickListener negative) {
		super(context);
		setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(context);
		name.setHint("用户名");
		final EditText password = new EditText(context);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(name);
		layout.addView(password);
		setView(layout);
		setButton(BUTTON_POSITIVE, positiveText, (dialog, which) -> {
			callback.onResult(name.getText().toString(), password.getText().toString());
			positive.onClick(dialog, which);
		});
		setButton(BUTTON_NEGATIVE, negativeText, negative);
	}
}
