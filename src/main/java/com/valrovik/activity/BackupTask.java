package com.valrovik.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.Toast;

import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.bean.UserInfo;
import com.valrovik.activity.myview.LoadingDialog;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.net.HttpClient;
import com.valrovik.activity.sms.SmsXmlManager;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.SharedPrefs;
import com.valrovik.activity.util.DateUtil;
import com.valrovik.activity.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 备份到服务器：type 1 短信，2 联系人，3 两者。备份文件上传到已登录用户的账号下。
 */
class BackupTask extends AsyncTask<Void, Void, String> {
	final UserCenterActivity activity;
	final int type;

	BackupTask(UserCenterActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		activity.dialog = LoadingDialog.create(activity);
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		UserInfo user = MyApplication.getUserInfo();
		if (!MyApplication.getInstance().isLoggedIn()) {
			return "请先登录后再备份";
		}
		String result = "";
		if (type != 2) {
			try {
				File sms = new SmsXmlManager(activity).backup();
				result = sms == null ? "没有短信需要备份" : upload(user, 1, sms) ? "短信备份成功" : "短信备份失败";
			} catch (Exception e) {
				result = "短信备份失败";
			}
		}
		if (type != 1) {
			String contactsResult;
			try {
				File contacts = backupContacts();
				contactsResult = contacts == null ? "没有联系人需要备份"
						: upload(user, 2, contacts) ? "联系人备份成功" : "联系人备份失败";
			} catch (Exception e) {
				contactsResult = "联系人备份失败";
			}
			result += (result.length() > 0 ? "，" : "") + contactsResult;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		activity.dialog.dismiss();
		new MessageToast(activity, result, Toast.LENGTH_LONG).show();
	}

	/** 联系人写成文本文件，每行“姓名\t号码”；没有联系人时返回 null。 */
	File backupContacts() throws IOException {
		Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		File file = new File(StoragePaths.getBackupDir(activity),
				"contact_" + DateUtil.format(new Date(), "yyyyMMddHHmmss") + ".txt");
		try {
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
				do {
					writer.write(cursor.getString(0) + "\t" + cursor.getString(1) + "\n");
				} while (cursor.moveToNext());
			}
			return file;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** 上传一个备份文件，服务器返回 1001 为成功。 */
	boolean upload(UserInfo user, int fileType, File file) {
		try {
			String url = "https://api.example/SafeServerTwo/upMachineFile?userName="
					+ URLEncoder.encode(user.getUsername(), "UTF-8") + "&userPwd="
					+ URLEncoder.encode(SharedPrefs.getPassword(activity), "UTF-8") + "&fileType=" + fileType
					+ "&fileName=" + file.getName();
			String answer = new HttpClient().send(url, "application/octet-stream", new FileInputStream(file));
			return CommonUtils.parseResult(answer) == 1001;
		} catch (Exception e) {
			return false;
		}
	}
}
