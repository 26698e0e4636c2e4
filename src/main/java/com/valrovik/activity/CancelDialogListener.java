/*
 * Closes the dialog whose button was clicked and takes no other action, whichever button fired it.
 */
package com.valrovik.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final SaftHandActivity activity;

    CancelDialogListener(SaftHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
