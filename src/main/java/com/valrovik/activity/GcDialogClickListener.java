/*
 * Dialog button handler that closes its dialog and then calls System.gc(), which only asks the JVM
 * to run garbage collection.
 */
package com.valrovik.activity;

import android.content.DialogInterface;

class GcDialogClickListener implements DialogInterface.OnClickListener {
    final SaftHandActivity activity;

    GcDialogClickListener(SaftHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.gc();
    }
}
