/*
 * Changes the account password in the background. It shows the loading view, then posts the old
 * and new passwords as form fields to the update endpoint, which is addressed by the device
 * fingerprint and app key. On the UI thread it hides the loading view and reports the outcome.
 * Code 1001 saves the new password locally and closes the change-password screen with a back
 * animation. Code 1024 reports a wrong old password, and any other code reports a general failure.
 */
package com.valrovik.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.net.ApiClient;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.SharedPrefs;
import com.valrovik.activity.util.Logger;

import java.util.HashMap;
import java.util.Map;

class UpdatePwdTask extends AsyncTask {
	Context context;
	String oldPwd;
	String newPwd;

	final ChangePWDActivity activity;
	
	public UpdatePwdTask(ChangePWDActivity activity, Context context, String oldPwd, String pwd) {
		this.activity = activity;
		this.context = context;
		this.oldPwd = oldPwd;
		this.newPwd = pwd;
	}

	protected String requestUpdate(Void... params) {
		// The app key is joined into the format string before formatting; only the device
		// fingerprint fills %s.
		String url = String.format("https://api.example/SafeServerTwo/updateUserPwd"
				+ "?imei=%s&companykey=" + CommonUtils.getMetaString(context, "appkey"),
				CommonUtils.getDeviceFingerprint(context));
		// the passwords go in the request body, so neither the url nor the log holds them
		Logger.debug("123", "url----->>>" + url);
		Map<String, String> form = new HashMap<String, String>();
		form.put("pwd", newPwd);
		form.put("oldpwd", oldPwd);
		return ApiClient.getInstance().request(context, url, form).getContent();
	}

	/**
	 * Reached through onPostExecute on the UI thread. Hiding the loading view comes first so it is
	 * dismissed whatever code comes back.
	 */
	protected void handleResult(String resultStr) {
		activity.hideLoading();
		int resultCode = CommonUtils.parseResult(resultStr);
		Logger.debug("123", "resultStr----->>>" + resultStr);
		switch (resultCode) {
		case 1001: {
			MessageToast m = new MessageToast(context, "修改密码成功！",
					Toast.LENGTH_SHORT);
			m.show();
			// The local copy changes only after the server confirms the change.
			SharedPrefs.savePassword(context, newPwd);
			activity.finish();
			activity.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		}
		case 1024: {
			MessageToast m = new MessageToast(context, "原始密码验证失败！",
					Toast.LENGTH_SHORT);
			m.show();
			break;
		}
		default: {
			MessageToast m = new MessageToast(context, "修改密码失败！",
					Toast.LENGTH_SHORT);
			m.show();
			break;
		}
		}
		// The base onPostExecute does nothing by default.
		super.onPostExecute(resultStr);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The execute arguments are ignored; both passwords come from the constructor.
		return requestUpdate();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
		super.onPreExecute();
	}
}
