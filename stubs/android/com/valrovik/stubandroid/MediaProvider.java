/*
 * Stand-in for Android's media provider (content://media), which Robolectric does not have: one
 * in-memory table of audio files. content://media/<volume>/audio/media lists the rows of that
 * volume ("internal": the system's rings, "external": the SD card). Tests and the start run
 * register it with Robolectric.setupContentProvider and insert the files.
 */
package com.valrovik.stubandroid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class MediaProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT,"
				+ " title TEXT, title_key TEXT, _data TEXT, is_ringtone INTEGER DEFAULT 0,"
				+ " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
		return true;
	}

	/** The rows of the uri's volume, and of its id when it names one. */
	private static String where(Uri uri, String selection) {
		String where = "volume = ?" + (uri.getPathSegments().size() > 3 ? " AND _id = ?" : "");
		return selection == null ? where : where + " AND (" + selection + ")";
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		List<String> segments = uri.getPathSegments();
		int own = segments.size() > 3 ? 2 : 1;
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[own + n];
		args[0] = segments.get(0);
		if (own == 2) {
			args[1] = segments.get(3);
		}
		for (int i = 0; i < n; i++) {
			args[own + i] = selectionArgs[i];
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("audio", projection, where(uri, selection), whereArgs(uri, selectionArgs),
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put("volume", uri.getPathSegments().get(0));
		if (!row.containsKey("title_key")) {
			row.put("title_key", row.getAsString("title"));
		}
		return ContentUris.withAppendedId(uri, db.insert("audio", null, row));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("audio", values, where(uri, selection), whereArgs(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("audio", where(uri, selection), whereArgs(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return "audio/*";
	}
}
