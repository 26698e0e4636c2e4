package com.valrovik.activity.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs the protection modes and the alarm.
 */
public class MainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
