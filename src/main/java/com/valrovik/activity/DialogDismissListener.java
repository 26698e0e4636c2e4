package com.valrovik.activity;

import android.content.DialogInterface;

/* 取消：取消对话框 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final DataRecoveryActivity activity;

	DialogDismissListener(DataRecoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
