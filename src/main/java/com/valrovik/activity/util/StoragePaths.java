/*
 * Returns the app's internal files folder and a backup folder under it. Each call runs mkdirs so
 * the folder exists before it is returned, letting callers write into it at once.
 */
package com.valrovik.activity.util;

import android.content.Context;

import java.io.File;

/**
 * The app's own files folders.
 */
public class StoragePaths {
	public static File getDir(Context context) {
		File dir = context.getFilesDir();
		dir.mkdirs();
		return dir;
	}

	public static String getDirPath(Context context) {
		return getDir(context).getPath();
	}

	public static File getBackupDir(Context context) {
		File dir = new File(getDir(context), "backup");
		dir.mkdirs();
		return dir;
	}
}
