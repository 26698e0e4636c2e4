package com.valrovik.activity;

import android.content.DialogInterface;

/* 确定：关闭对话框 */
class DismissOnConfirmListener implements DialogInterface.OnClickListener {
	final DataRecoveryActivity activity;

	DismissOnConfirmListener(DataRecoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
