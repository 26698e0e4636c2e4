/*
 * Closes the dialog whose button was pressed, whichever button it was, and holds a reference to
 * the main activity.
 */
package com.valrovik.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener { 

	final MainActivity activity;
	
	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) { 
      dialog.dismiss( ); 
    } 
  }
