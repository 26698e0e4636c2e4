package com.valrovik.activity.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** A local file name for the file at a URL: its last path segment, query left out. */
	public static String toFileName(String url) {
		String path = url.split("[?#]")[0];
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() > 0 ? name : format(new Date(), "yyyyMMddHHmmss");
	}
}
