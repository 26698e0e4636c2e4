/*
 * Stand-in for Android's SMS provider (content://sms), which Robolectric does not have: one
 * in-memory table of messages. The folders inbox, sent, draft and outbox are the rows of type
 * 1, 2, 3 and 4. Tests and the start run register it with Robolectric.setupContentProvider.
 */
package com.valrovik.stubandroid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class SmsProvider extends ContentProvider {
	private static final List<String> FOLDERS = Arrays.asList("", "inbox", "sent", "draft", "outbox");
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
						+ " address TEXT, person TEXT, date INTEGER, protocol INTEGER, read INTEGER,"
						+ " status INTEGER, type INTEGER, reply_path_present INTEGER, subject TEXT,"
						+ " body TEXT, service_center TEXT, locked INTEGER, error_code INTEGER, seen INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** The type of the folder the uri names, 0 for all messages. */
	private static int folderType(Uri uri) {
		List<String> segments = uri.getPathSegments();
		return segments.isEmpty() ? 0 : Math.max(0, FOLDERS.indexOf(segments.get(0)));
	}

	private static String withFolder(Uri uri, String selection) {
		int type = folderType(uri);
		if (type == 0) {
			return selection;
		}
		return "type = ?" + (selection == null ? "" : " AND (" + selection + ")");
	}

	private static String[] withFolderArgs(Uri uri, String[] selectionArgs) {
		int type = folderType(uri);
		if (type == 0) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = String.valueOf(type);
		for (int i = 0; i < n; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query("sms", projection, withFolder(uri, selection),
				withFolderArgs(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (folderType(uri) != 0) {
			row.put("type", folderType(uri));
		}
		long id = helper.getWritableDatabase().insert("sms", null, row);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(Uri.parse("content://sms"), String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete("sms", withFolder(uri, selection), withFolderArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Unlike insert and delete, update here sends no change notification, while Android's SMS
		// provider notifies observers when rows change.
		return helper.getWritableDatabase().update("sms", values, withFolder(uri, selection), withFolderArgs(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android-dir/mms-sms";
	}
}
