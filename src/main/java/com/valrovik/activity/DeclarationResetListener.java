/*
 * Dialog button listener that closes the activity's managed dialog with id 1 and then calls the
 * activity's confirm handler, in that order.
 */
package com.valrovik.activity;

import android.content.DialogInterface;

class DeclarationResetListener implements DialogInterface.OnClickListener {

    final DeclarationActivity activity;

    DeclarationResetListener(DeclarationActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {	
    	activity.dismissDialog(1);
		activity.onDialogConfirm();
	}
}
