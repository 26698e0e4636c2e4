package com.valrovik.activity.tools;

public class ConstantKeys {
	/** Preference key of the account's unique key answered by the login. */
	public static final String UNIQUE_KEY = "uniquekey";
	/** Number of built-in alarm rings (raw zhiyou1..8). */
	public static final int RING_COUNT = 8;
	/** File name of the recorded alarm ring. */
	public static final String RECORD_FILE_NAME = "record_ring.amr";
}
