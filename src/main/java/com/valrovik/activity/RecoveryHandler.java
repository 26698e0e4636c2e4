package com.valrovik.activity;

import android.os.Handler;
import android.os.Message;

import com.valrovik.activity.model.RecordItem;

/* RecordAdapter 的恢复按钮：what 为页（0 短信，1 联系人），obj 为选中的备份 */
class RecoveryHandler extends Handler {
	final DataRecoveryActivity activity;

	RecoveryHandler(DataRecoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.restoreRecord((RecordItem) msg.obj, msg.what);
	}
}
