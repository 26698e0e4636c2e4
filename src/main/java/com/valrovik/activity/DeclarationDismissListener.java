/*
 * Dialog button listener whose click only dismisses the dialog it belongs to.
 */
package com.valrovik.activity;

import android.content.DialogInterface;

class DeclarationDismissListener implements DialogInterface.OnClickListener {

    final DeclarationActivity activity;

    DeclarationDismissListener(DeclarationActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which)
    {
		dialog.dismiss();
	}
}
