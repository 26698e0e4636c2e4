/*
 * Dialog button listener for the main screen whose click only dismisses the dialog and leaves the
 * activity open.
 */
package com.valrovik.activity;

import android.content.DialogInterface;

class MainDismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDismissClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
