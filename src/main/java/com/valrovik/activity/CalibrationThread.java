package com.valrovik.activity;

import android.hardware.SensorManager;

/**
 * Static mode: registers the accelerometer listener, then runs the check.
 */
class CalibrationThread extends Thread {
	final CheckMainActivity activity;

	CalibrationThread(CheckMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CheckMainActivity.sensorManager.registerListener(CheckMainActivity.sensorListener,
				CheckMainActivity.sensor, SensorManager.SENSOR_DELAY_NORMAL);
		new VerifyResultThread(activity).run();
	}
}
