/*
 * Main-screen dialog button that dismisses the dialog and then asks ActivityCollector to finish
 * all collected activities, so the app closes its screens.
 */
package com.valrovik.activity;

import android.content.DialogInterface;

import com.valrovik.activity.base.ActivityCollector;

class MainPrimaryClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainPrimaryClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityCollector.finishAll();
    }
}
