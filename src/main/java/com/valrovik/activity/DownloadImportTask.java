package com.valrovik.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.Toast;

import com.valrovik.activity.model.RecordItem;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.net.HttpClient;
import com.valrovik.activity.sms.SmsXmlManager;
import com.valrovik.activity.util.DateUtil;
import com.valrovik.activity.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/* 下载选中的备份并导入：第 0 页短信，第 1 页联系人 */
class DownloadImportTask extends AsyncTask<Void, Void, Boolean> {
	final DataRecoveryActivity activity;
	private Context context;
	private RecordItem item;
	private int index;

	DownloadImportTask(DataRecoveryActivity activity, Context context, RecordItem item, int index) {
		this.activity = activity;
		this.context = context;
		this.item = item;
		this.index = index;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	@Override
	protected Boolean doInBackground(Void... v) {
		String content = new HttpClient().get(item.getUrl());
		if (content == null) {
			return false;
		}
		try {
			File file = new File(StoragePaths.getBackupDir(context), DateUtil.toFileName(item.getUrl()));
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			out.close();
			if (index == 0) {
				new SmsXmlManager(context).restore(file.getPath());
			} else {
				restoreContacts(content);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 每行“姓名\t号码”；已有同名同号码的联系人不再添加。 */
	private void restoreContacts(String content) {
		ContentResolver resolver = context.getContentResolver();
		for (String line : content.split("\n")) {
			String[] fields = line.split("\t", 2);
			if (fields.length < 2) {
				continue;
			}
			Cursor cursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
					Phone.DISPLAY_NAME + "=? AND " + Phone.NUMBER + "=?", fields, null);
			boolean exists = cursor.moveToFirst();
			cursor.close();
			if (!exists) {
				ContentValues values = new ContentValues();
				values.putNull(RawContacts.ACCOUNT_TYPE);
				values.putNull(RawContacts.ACCOUNT_NAME);
				long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
				insertData(resolver, id, StructuredName.CONTENT_ITEM_TYPE, fields[0]);
				insertData(resolver, id, Phone.CONTENT_ITEM_TYPE, fields[1]);
			}
		}
	}

	private static void insertData(ContentResolver resolver, long rawContactId, String mimeType, String value) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, mimeType);
		values.put(Data.DATA1, value);
		if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
			values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		}
		resolver.insert(Data.CONTENT_URI, values);
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		activity.hideLoading();
		new MessageToast(context, !ok ? "恢复失败，请重试" : index == 0 ? "短信恢复成功" : "联系人恢复成功",
				Toast.LENGTH_LONG).show();
	}
}
