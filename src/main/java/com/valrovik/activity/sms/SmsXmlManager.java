/*
 * Copies the device's SMS store to an XML file and back. backup queries every message in ascending
 * _id order and writes one item element with twelve attributes per row under an sms root, in a
 * timestamped file in the backup directory. parseBackup reads such a file into SmsRecord objects
 * by attribute position, and restore inserts each record whose date is not already present. The
 * outputStream and serializer fields live only within one backup call. The records field is
 * refilled by parseBackup and then walked by restore.
 */
package com.valrovik.activity.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.widget.Toast;

import com.valrovik.activity.util.DateUtil;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SmsXmlManager {
	private FileOutputStream outputStream = null;
	private XmlSerializer serializer;
	/**
	 * Raw list that parseBackup replaces at each START_DOCUMENT event and returns. If parsing
	 * stops before that event, it keeps whatever it held before.
	 */
	private List records;
	private Context context;
	private ContentResolver resolver;

	public SmsXmlManager(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
	}

	/**
	 * 获取系统短信的xml备份
	 * 
	 * @return 返回生成的文件，没有短信时返回null
	 */
	public File backup() throws IOException {
		// The yyyyMMddHHmmss stamp has one-second resolution, so two backups in the same second
		// get the same name and the second overwrites the first.
		String newFile = "message_"
				+ DateUtil.format(new Date(), "yyyyMMddHHmmss")
				+ ".xml";
		File backupMessage = new File(StoragePaths.getBackupDir(context).getPath(),
				newFile);

		// Any setup failure is rethrown as IOException, so callers handle one checked type.
		try {
			outputStream = new FileOutputStream(backupMessage);
			// 取得XmlSerializer对象
			serializer = Xml.newSerializer();
			// 设置输出
			serializer.setOutput(outputStream, "UTF-8");
			// 设置文档信息
			serializer.startDocument("UTF-8", true);
			// 写入根标签
			serializer.startTag(null, "sms");
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}

		Cursor cursor = null;

		try {
			ContentResolver cr = context.getContentResolver();
			String[] projection = new String[] { "address", "person", "date",
					"protocol", "read", "status", "type", "reply_path_present",
					"body", "locked", "error_code", "seen" };

			Uri uri = Uri.parse("content://sms/");

			// Ascending _id keeps the items in the provider's insertion order.
			cursor = cr.query(uri, projection, null, null, "_id asc");
			// 如果取回为零,就直接返回
			if (!cursor.moveToFirst()) {
				outputStream.close();
				return null;
			}
			do {
				// 地址
				String address = cursor.getString(cursor
						.getColumnIndex("address"));
				// Null columns become "" so every item carries all twelve attributes. This keeps
				// parseBackup's index-based reads aligned, and restore maps "" back to null for
				// person, protocol and reply_path_present.
				if (address == null)
					address = "";
				String person = cursor.getString(cursor.getColumnIndex("person"));
				if (person == null)
					person = "";
				// 日期
				String date = cursor.getString(cursor.getColumnIndex("date"));
				if (date == null)
					date = "";
				// 协议
				String protocol = cursor.getString(cursor
						.getColumnIndex("protocol"));
				if (protocol == null)
					protocol = "";
				// 是否已读
				String read = cursor.getString(cursor.getColumnIndex("read"));
				if (read == null)
					read = "";
				// 状态
				String status = cursor.getString(cursor.getColumnIndex("status"));
				if (status == null)
					status = "";
				// 短信类型
				String type = cursor.getString(cursor.getColumnIndex("type"));
				if (type == null)
					type = "";
				String reply_path_present = cursor.getString(cursor
						.getColumnIndex("reply_path_present"));
				if (reply_path_present == null)
					reply_path_present = "";
				// 内容
				String body = cursor.getString(cursor.getColumnIndex("body"));
				if (body == null)
					body = "";
				// 锁定
				String locked = cursor.getString(cursor.getColumnIndex("locked"));
				if (locked == null)
					locked = "";
				// 错误码
				String error_code = cursor.getString(cursor
						.getColumnIndex("error_code"));
				if (error_code == null)
					error_code = "";
				String seen = cursor.getString(cursor.getColumnIndex("seen"));
				if (seen == null)
					seen = "";

				// The attribute order written here is the index order parseBackup reads: address
				// 0, person 1, date 2 and so on up to seen 11. Reordering or inserting an
				// attribute shifts every later field on restore.
				serializer.startTag(null, "item");

				serializer.attribute(null, "address", address);
				serializer.attribute(null, "person", person);
				serializer.attribute(null, "date", date);
				serializer.attribute(null, "protocol", protocol);
				serializer.attribute(null, "read", read);
				serializer.attribute(null, "status", status);
				serializer.attribute(null, "type", type);
				serializer.attribute(null, "reply_path_present",
						reply_path_present);
				// The body is trimmed, so leading and trailing whitespace of a message is not kept
				// in the backup.
				serializer.attribute(null, "body", body.trim());
				serializer.attribute(null, "locked", locked);
				serializer.attribute(null, "error_code", error_code);
				serializer.attribute(null, "seen", seen);

				serializer.endTag(null, "item");

			} while (cursor.moveToNext());
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (IOException | RuntimeException e) {
			outputStream.close();
			throw e;
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		// 写入结束
		serializer.endTag(null, "sms");
		serializer.endDocument();

		outputStream.flush();
		outputStream.close();
		return backupMessage;
	}

	/**
	 * 恢复短信
	 * 
	 * @param filePath
	 *            备份文件路径
	 * 
	 */
	public void restore(String filePath) {
		// Parses the whole file first, then uses the shared list.
		records = parseBackup(filePath);
		int total = 0;
		for (SmsRecord smsRecord : (List<SmsRecord>) records) {
			// A message counts as present when any row has the same date string, whatever its
			// address or body. Two records with equal dates in one file therefore insert only the
			// first, since it is present when the second is checked.
			Cursor cur = resolver.query(Uri.parse("content://sms"),
					new String[] { "date" }, "date=?",
					new String[] { smsRecord.getDate() }, null);
			Logger.info("SmsIO", "imPortSMS sms count : " + cur.getCount());
			if (!cur.moveToFirst()) { // 同一日期的短信不存在则添加
				ContentValues values = new ContentValues();
				// 设置各项数据
				values.put("address", smsRecord.getAddress());
				// Empty strings go back to null for the columns backup turned from null into "".
				// Other "" values are inserted as empty strings.
				values.put("person", smsRecord.getPerson().equals("") ? null
						: smsRecord.getPerson()); // 空字符串写入null
				values.put("date", smsRecord.getDate());
				values.put("protocol", smsRecord.getProtocol().equals("") ? null
						: smsRecord.getProtocol());
				values.put("read", smsRecord.getRead());
				values.put("status", smsRecord.getStatus());
				values.put("type", smsRecord.getType());
				values.put("reply_path_present", smsRecord.getReplyPathPresent()
						.equals("") ? null : smsRecord.getReplyPathPresent());
				values.put("body", smsRecord.getBody());
				values.put("locked", smsRecord.getLocked());
				values.put("error_code", smsRecord.getErrorCode());
				values.put("seen", smsRecord.getSeen());
				resolver.insert(Uri.parse("content://sms"), values);
				// The count is logged before the increment, so the first insert logs 0.
				Logger.info("SmsIO", "imPortSMS 导入 " + total);
				total++;
			}
			// Each per-record cursor is closed before the next query.
			cur.close();
		}
	}

	/**
	 * 解析备份的xml文件
	 */
	public List parseBackup(String filePath) {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 根据xml文件的路径新建一个文件
		File xmlFile = new File(filePath);
		// 判断文件是否存在
		if (!xmlFile.exists()) {
			showToast("message.xml短信备份文件不在sd卡中");
		}

		try (FileInputStream in = new FileInputStream(xmlFile)) {
			// 设置输入流，和编码格式“UTF-8”
			xmlPullParser.setInput(in, "UTF-8");
			SmsRecord smsRecord = null;
			int eventType = xmlPullParser.getEventType();
			// 文档没有结束，就一直循环下去
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// 开始读xml文档
					records = new ArrayList();
					break;

				case XmlPullParser.START_TAG:

					// Attributes are read by position rather than name, relying on the order
					// backup writes. Other elements, including the sms root, are ignored.
					if ("item".equals(xmlPullParser.getName())) {
						smsRecord = new SmsRecord();
						// 按写入顺序读取该项的各属性
						smsRecord.setAddress(xmlPullParser.getAttributeValue(0));
						smsRecord.setPerson(xmlPullParser.getAttributeValue(1));
						smsRecord.setDate(xmlPullParser.getAttributeValue(2));
						smsRecord
								.setProtocol(xmlPullParser.getAttributeValue(3));
						smsRecord.setRead(xmlPullParser.getAttributeValue(4));
						smsRecord.setStatus(xmlPullParser.getAttributeValue(5));
						smsRecord.setType(xmlPullParser.getAttributeValue(6));
						smsRecord.setReplyPathPresent(xmlPullParser
								.getAttributeValue(7));
						smsRecord.setBody(xmlPullParser.getAttributeValue(8));
						smsRecord.setLocked(xmlPullParser.getAttributeValue(9));
						smsRecord.setErrorCode(xmlPullParser
								.getAttributeValue(10));
						smsRecord.setSeen(xmlPullParser.getAttributeValue(11));
					}

					break;

				case XmlPullParser.END_TAG:
					if ("item".equals(xmlPullParser.getName())) {
						// The record is added only at its item end tag.
						records.add(smsRecord);
						smsRecord = null;
					}
					break;

				default:
					break;
				}

				eventType = xmlPullParser.next();
			}

		} catch (FileNotFoundException e) {
			showToast("短信恢复出错");
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			showToast("短信恢复出错");
			e.printStackTrace();
		} catch (IOException e) {
			showToast("短信恢复出错");
			e.printStackTrace();

		}
		return records;

	}

	/** Shows a toast from any thread: the main thread shows it. */
	private void showToast(final String text) {
		// A Handler on the main Looper runs the toast on the UI thread, so parseBackup and restore
		// may be called from a worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
