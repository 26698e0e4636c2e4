/*
 * Watches a sensor or the power cable for the chosen protection mode; when the phone is disturbed
 * it opens the unlock screen and schedules the alarm, which sounds and opens the photo screen
 * unless the alarm is closed first. onStartCommand dispatches on the action extra. startMode
 * registers the sensor listener and one receiver for power, phone-state and SMS broadcasts, and
 * unwatch removes both, so the running index ties registration to unregistration. Incoming calls
 * or messages set preference flags that hold back trigger. The service also plays ring previews,
 * stores photos and downloads updates on a worker thread.
 */
package com.valrovik.activity.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.valrovik.activity.PhotoActivity;
import com.valrovik.activity.ProtectionDialogActivity;
import com.valrovik.activity.R;
import com.valrovik.activity.UnLockActivity;
import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.net.HttpClient;
import com.valrovik.activity.tools.SharedPrefs;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Runs the protection modes and the alarm. Requests arrive as extras "action" (+ "state"); a mode's
 * start or stop is answered by the broadcast com.valrovik.activity.SafeActivity with "action",
 * "state" and "result" (1 done, 0 the device lacks the sensor).
 */
public class MainService extends Service implements SensorEventListener {
	private static final String TAG = "MainService";
	/**
	 * ACTIONS, MODES and SENSORS are parallel arrays: index i in each describes the same mode, and
	 * running stores that index.
	 */
	static final String[] ACTIONS = { "ACTION_SAFE_LAYUP", "ACTION_SAFE_POCKET", "ACTION_SAFE_BAG", "ACTION_SAFE_CHARGING" };
	/**
	 * Mode names passed to MyApplication.setSafeMode and to the unlock screen as saftFlag.
	 */
	static final String[] MODES = { "staticsaft", "pocketsaft", "bagsaft", "chargsaft" };
	/** Sensor each mode watches; charging watches the power being disconnected instead. */
	static final int[] SENSORS = { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_PROXIMITY, Sensor.TYPE_LIGHT, 0 };
	static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	private SensorManager sensorManager;
	/** Index of the running mode, -1 when none runs. */
	private int running = -1;
	/**
	 * The first accelerometer reading after a start is the reference the static mode compares
	 * against; it stays null until a reading arrives.
	 */
	private float[] still;
	/**
	 * covered records that a pocket or bag sensor has seen a covered reading; triggered keeps
	 * trigger from acting more than once per start.
	 */
	private boolean covered, triggered;
	private MediaPlayer alarm, preview;
	private final Handler handler = new Handler();

	/**
	 * Posted by trigger after the countdown. It plays the chosen ring in a loop, records the alert
	 * state and opens the photo screen.
	 */
	private final Runnable alarmStart = new Runnable() {
		@Override
		public void run() {
			String path = SharedPrefs.getJxtValue(MainService.this, "VoicePath");
			// getJxtValue gives "" for a missing key, so with no VoicePath stored the length test
			// picks the built-in raw resource URI.
			alarm = play(path.length() > 0 ? path : "android.resource://" + getPackageName() + "/" + R.raw.zhiyou1, true);
			SharedPrefs.saveAlertState(MainService.this, true);
			open(new Intent(MainService.this, PhotoActivity.class));
		}
	};

	/**
	 * Registered only while a mode runs. Power loss triggers only in the charging mode (index 3),
	 * while a ringing call or an SMS pauses every mode.
	 */
	private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
				if (running == 3) {
					trigger();
				}
			} else if (SMS_RECEIVED.equals(intent.getAction())) {
				incoming("isMessageComing");
			} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
				incoming("isPhoneComing");
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can get a null intent, which gives "". A missing extra becomes
		// "null" through String.valueOf, which matches no action, so mode >= 0 also implies the
		// intent is not null.
		String action = intent == null ? "" : String.valueOf(intent.getStringExtra("action"));
		int mode = Arrays.asList(ACTIONS).indexOf(action);
		Logger.debug(TAG, "onStartCommand " + action);
		// Any state other than "y", including a missing one, stops the mode.
		if (mode >= 0 && "y".equals(intent.getStringExtra("state"))) {
			startMode(mode);
		} else if (mode >= 0) {
			stopMode(mode);
		} else if ("ACTON_CLOSEALARM".equals(action)) {
			// The pending countdown is cancelled too, so the alarm cannot start afterwards; then
			// whatever mode is running is stopped.
			handler.removeCallbacks(alarmStart);
			alarm = release(alarm);
			if (running >= 0) {
				stopMode(running);
			}
		} else if ("PLAY_ALARM_ACTION".equals(action)) {
			// Any earlier preview is released first, so at most one preview plays; a state other
			// than y only stops it.
			preview = release(preview);
			if ("y".equals(intent.getStringExtra("state"))) {
				preview = play(intent.getStringExtra("path"), false);
			}
		} else if ("ACTION_TAKEPHOTO_RESULT".equals(action)) {
			savePhoto(intent.getByteArrayExtra("PIC_DATA"));
		} else if ("ACTION_DOWN".equals(action)) {
			final String url = intent.getStringExtra("url");
			// The download does blocking network I/O, so it runs off the thread onStartCommand is
			// called on.
			new Thread() {
				@Override
				public void run() {
					download(url);
				}
			}.start();
		}
		// After the service is killed it is not restarted until a new start request arrives.
		return START_NOT_STICKY;
	}

	private void startMode(int mode) {
		// Charging (SENSORS value 0) needs no sensor. For the other modes a missing default sensor
		// answers with result 0 and registers nothing.
		Sensor sensor = SENSORS[mode] == 0 ? null : sensorManager.getDefaultSensor(SENSORS[mode]);
		if (SENSORS[mode] != 0 && sensor == null) {
			answer(ACTIONS[mode], "y", 0);
			return;
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(SMS_RECEIVED);
		registerReceiver(eventReceiver, filter);
		// still, covered and triggered are reset so each start begins with a fresh reference
		// reading and a fresh trigger.
		running = mode;
		still = null;
		covered = triggered = false;
		SharedPrefs.putJxtValue(this, "isOpen", "y");
		// Clearing the incoming flags lets trigger work again after a call or message paused an
		// earlier run.
		SharedPrefs.putJxtValue(this, "isPhoneComing", "n");
		SharedPrefs.putJxtValue(this, "isMessageComing", "n");
		answer(ACTIONS[mode], "y", 1);
		MyApplication.setSafeMode(MODES[mode]);
	}

	/**
	 * The stop answer names the requested mode; unwatch acts on whatever mode is actually running.
	 */
	private void stopMode(int mode) {
		unwatch();
		SharedPrefs.putJxtValue(this, "isOpen", "n");
		answer(ACTIONS[mode], "n", 1);
		MyApplication.setSafeMode("");
	}

	private void answer(String action, String state, int result) {
		Intent intent = new Intent("com.valrovik.activity.SafeActivity");
		intent.putExtra("action", action);
		intent.putExtra("state", state);
		intent.putExtra("result", result);
		sendBroadcast(intent);
	}

	/** Static: moved away from the first reading; pocket and bag: uncovered after being covered. */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		if (SENSORS[running] == Sensor.TYPE_ACCELEROMETER) {
			if (still == null) {
				still = v.clone();
			} else if (Math.abs(v[0] - still[0]) + Math.abs(v[1] - still[1]) + Math.abs(v[2] - still[2]) > 2) {
				trigger();
			}
		} else if (SENSORS[running] == Sensor.TYPE_PROXIMITY ? v[0] < event.sensor.getMaximumRange() : v[0] < 10) {
			covered = true;
		} else if (covered) {
			trigger();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** Opens the unlock screen; the alarm sounds when its countdown ends first. */
	private void trigger() {
		// Returns early once triggered, or while a call or message flag is y, so the countdown is
		// scheduled at most once per start.
		if (triggered || "y".equals(SharedPrefs.getJxtValue(this, "isPhoneComing"))
				|| "y".equals(SharedPrefs.getJxtValue(this, "isMessageComing"))) {
			return;
		}
		triggered = true;
		open(new Intent(this, UnLockActivity.class).putExtra("saftFlag", MODES[running]));
		int time = SharedPrefs.getUnlockTime(this);
		// An unset unlock time (-1) means 3 seconds; a stored 10 posts alarmStart after 10000 ms.
		handler.postDelayed(alarmStart, (time == -1 ? 3 : time) * 1000L);
	}

	/** A call or message while a mode runs holds the trigger and asks whether to go on. */
	private void incoming(String key) {
		// trigger checks this y flag; startMode resets it to n.
		SharedPrefs.putJxtValue(this, key, "y");
		answer("ACTION_ISRINGING", "y", 1);
		open(new Intent(this, ProtectionDialogActivity.class));
	}

	private void open(Intent intent) {
		// A service has no task of its own, so NEW_TASK is needed to start an activity from it.
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * A source that fails to load is only logged. The player is still returned unstarted, so the
	 * caller can release it later.
	 */
	private MediaPlayer play(String uri, boolean loop) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(this, Uri.parse(uri));
			player.setLooping(loop);
			player.prepare();
			player.start();
		} catch (IOException e) {
			Logger.info(TAG, "play " + uri + ": " + e);
		}
		return player;
	}

	/**
	 * Returns null so that callers can release a player and clear its field in one assignment.
	 */
	private static MediaPlayer release(MediaPlayer player) {
		if (player != null) {
			player.release();
		}
		return null;
	}

	/** Keeps the thief's photo; "0" means none was taken. */
	private void savePhoto(byte[] data) {
		// The "0" from the class comment is one byte long, so any data shorter than two bytes is
		// treated as no photo.
		if (data.length < 2) {
			return;
		}
		try {
			// Each photo is named from the current time in milliseconds and stored in the app's
			// files folder.
			FileOutputStream out = new FileOutputStream(new File(StoragePaths.getDir(this), "photo_" + System.currentTimeMillis() + ".jpg"));
			out.write(data);
			out.close();
		} catch (IOException e) {
			Logger.info(TAG, "savePhoto " + e);
		}
	}

	/** Fetches the update, reporting progress to DownLoadActivity, then opens the installer. */
	private void download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.route(url)).openConnection();
			// The content length is -1 when the server does not send one; it is passed on as
			// fileSize unchanged.
			int fileSize = conn.getContentLength();
			InputStream in = conn.getInputStream();
			// The installer is another app: it reads the file only when it is world-readable.
			FileOutputStream out = openFileOutput("update.apk", MODE_WORLD_READABLE);
			byte[] buffer = new byte[4096];
			int n, done = 0;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				// A progress broadcast goes out for every chunk read, carrying the running byte
				// count.
				sendBroadcast(progress("actiondownloading").putExtra("downLoadFileSize", done).putExtra("fileSize", fileSize));
			}
			out.close();
			in.close();
			conn.disconnect();
			// actionover is sent just before the installer opens. An I/O failure on the way is
			// only logged, and no final broadcast is sent.
			sendBroadcast(progress("actionover"));
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(getFileStreamPath("update.apk")), "application/vnd.android.package-archive");
			open(install);
		} catch (IOException e) {
			Logger.info(TAG, "download " + e);
		}
	}

	private static Intent progress(String state) {
		// All progress broadcasts share this action and differ only in the actiondownload extra.
		return new Intent("com.valrovik.activity.DownLoadActivity").putExtra("action", "ACTION_DOWN").putExtra("actiondownload", state);
	}

	@Override
	public void onDestroy() {
		// The countdown is cancelled and both players are freed before unwatch, so nothing keeps
		// running after the service is gone.
		handler.removeCallbacks(alarmStart);
		alarm = release(alarm);
		preview = release(preview);
		unwatch();
		super.onDestroy();
	}

	private void unwatch() {
		// unregisterReceiver throws for a receiver that is not registered, so both removals happen
		// only while a mode runs.
		if (running >= 0) {
			sensorManager.unregisterListener(this);
			unregisterReceiver(eventReceiver);
		}
		running = -1;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only start requests are served; binding returns no interface.
		return null;
	}
}
