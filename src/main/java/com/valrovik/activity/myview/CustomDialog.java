/*
 * Builds a vertical pair of text fields, user name then password, as the dialog body. The fields
 * are package-visible so CustomDialogBuilder can read both when confirm is tapped.
 */
package com.valrovik.activity.myview;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks a user name and password. Made by CustomDialogBuilder.
 */
public class CustomDialog extends ConfirmDialog {
	final EditText name, password;

	CustomDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		name = new EditText(context);
		name.setHint("用户名");
		password = new EditText(context);
		password.setHint("密码");
		// The password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(name);
		layout.addView(password);
		setView(layout);
	}
}
