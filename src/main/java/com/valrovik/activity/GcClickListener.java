/*
 * Handles a dialog button by dismissing the dialog and then asking the JVM to run garbage
 * collection.
 */
package com.valrovik.activity;

import android.content.DialogInterface;

class GcClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    GcClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.gc();
    }
}
