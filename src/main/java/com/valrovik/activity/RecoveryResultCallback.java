package com.valrovik.activity;

import com.valrovik.activity.base.ResultCallback;

/* 对话框输入的用户名、密码：重新请求当前页的列表 */
class RecoveryResultCallback implements ResultCallback {
	final DataRecoveryActivity activity;

	RecoveryResultCallback(DataRecoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String... params) {
		activity.fetchFileList(params[0], params[1], activity.currentPage);
	}
}
