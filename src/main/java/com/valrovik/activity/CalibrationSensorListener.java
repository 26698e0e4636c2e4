package com.valrovik.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Reads the sensor of the mode being calibrated and sets resultPhase to 1 when the last reading is
 * what the mode needs (bag: dark, pocket: something near, static: lying still), else 0.
 */
class CalibrationSensorListener implements SensorEventListener {
	/** Light (lux) below which the phone counts as inside a bag. */
	static final float DARK_LUX = 10f;
	/** Change of each axis (m/s²) between two readings below which the phone counts as still. */
	static final float STILL_DELTA = 0.5f;
	final CheckMainActivity activity;

	CalibrationSensorListener(CheckMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		boolean ok;
		if (activity.checkType == 2) {
			// axis 1-3: the reading before, 4-6: this one
			activity.axisValue1 = activity.axisValue4;
			activity.axisValue2 = activity.axisValue5;
			activity.axisValue3 = activity.axisValue6;
			activity.axisValue4 = v[0];
			activity.axisValue5 = v[1];
			activity.axisValue6 = v[2];
			if (activity.sensorPhase < 1) {
				activity.sensorPhase = 1;
				return;
			}
			ok = Math.abs(activity.axisValue4 - activity.axisValue1) < STILL_DELTA
					&& Math.abs(activity.axisValue5 - activity.axisValue2) < STILL_DELTA
					&& Math.abs(activity.axisValue6 - activity.axisValue3) < STILL_DELTA;
		} else {
			activity.axisValue1 = v[0];
			ok = activity.checkType == 1 ? v[0] < DARK_LUX
					: v[0] < CheckMainActivity.sensor.getMaximumRange();
		}
		activity.sensorPhase = 2;
		activity.resultPhase = ok ? 1 : 0;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
