package com.valrovik.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;

/**
 * The sensor, listener, keyguard and wake-lock fields are static, so they are shared by every
 * instance of this screen.
 */
public class CheckMainActivity extends BaseActivity {
	/**
	 * These are not tied to one screen instance, so they stay set after it is destroyed.
	 */
	static KeyguardManager.KeyguardLock keyguardLock;
	private static KeyguardManager keyguardManager;
	static SensorManager sensorManager;
	static Sensor sensor;
	static CalibrationSensorListener sensorListener;
	private static PowerManager.WakeLock wakeLock;
	Animation rotateAnimation;
	View bagIndicator, pocketIndicator, staticIndicator, checkingIndicator, okIndicator,
			alertIndicator;
	TextView resultText, alertText, okText;
	Button checkButton;
	ImageView checkImage, checkingImage;
	AnimationDrawable checkAnimation;

	int checkType;
	float axisValue1, axisValue2, axisValue3, axisValue4, axisValue5, axisValue6;
	int stepPhase, sensorPhase, resultPhase;
	Handler checkHandler = new CheckProgressHandler(this);
	Boolean userExited = false;

	/********************************************************************
	 * 创建带类型和内容的Message
	 ******************************************************************/
	public Message createMessage(int msgType, String message) {
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = message;
		return msg;
	}

	/********************************************************************
	 * 功能：初始化
	 ******************************************************************/
	@Override
	public void initViews() {
		((Button) findViewById(R.id.title_button_right)).setVisibility(View.INVISIBLE);
		Button backButton = (Button) findViewById(R.id.title_button_left);
		backButton.setOnClickListener(this);
		backButton.setText(" \u8fd4\u56de");
		okText = (TextView) findViewById(R.id.check_ok_text);
		alertText = (TextView) findViewById(R.id.check_alert_text);

		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		checkImage = (ImageView) findViewById(R.id.image);
		// An unknown type leaves the title and image unset.
		if (checkType == 1) {
			titleText.setText("\u5305\u5305\u6a21\u5f0f\u6821\u6b63");
			checkImage.setBackgroundResource(R.drawable.image_check_bag1);
		} else if (checkType == 2) {
			titleText.setText("\u9759\u6b62\u6a21\u5f0f\u6821\u6b63");
			checkImage.setBackgroundResource(R.drawable.image_check_static1);
		} else if (checkType == 3) {
			titleText.setText("\u53e3\u888b\u6a21\u5f0f\u6821\u6b63");
			checkImage.setBackgroundResource(R.drawable.image_check_pocket1);
		}

		checkingImage = (ImageView) findViewById(R.id.checking2);
		resultText = (TextView) findViewById(R.id.checkresult);
		okText = (TextView) findViewById(R.id.check_ok_text);
		alertText = (TextView) findViewById(R.id.check_alert_text);

		bagIndicator = findViewById(R.id.v1);
		pocketIndicator = findViewById(R.id.v2);
		staticIndicator = findViewById(R.id.v3);
		checkingIndicator = findViewById(R.id.v4);
		okIndicator = findViewById(R.id.v5);
		alertIndicator = findViewById(R.id.v6);

		checkButton = (Button) findViewById(R.id.check);
		checkButton.setOnClickListener(this);
		// All six indicators start hidden. Each mode reveals only its own indicator when the check
		// starts.
		bagIndicator.setVisibility(View.GONE);
		pocketIndicator.setVisibility(View.GONE);
		staticIndicator.setVisibility(View.GONE);
		checkingIndicator.setVisibility(View.GONE);
		okIndicator.setVisibility(View.GONE);
		alertIndicator.setVisibility(View.GONE);
		resultText.setVisibility(View.GONE);
	}

	/********************************************************************
	 * 功能：开启验证线程
	 ******************************************************************/
	public void startCheckThread(int checkType) {
		new VerifyResultThread(CheckMainActivity.this).start();
	}

	/********************************************************************
	 * 功能：初始化传感器
	 ******************************************************************/
	@Override
	public void initData() {
		// Only resultPhase and the axis values are reset here. stepPhase and sensorPhase keep
		// their default of 0 until resetState sets them to -1.
		resultPhase = -1;
		axisValue6 = axisValue5 = axisValue4 = axisValue3 = axisValue2 = axisValue1 = 0.0f;
		rotateAnimation = AnimationUtils.loadAnimation(
				CheckMainActivity.this, R.anim.check_anim_rotate);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
	}

	/********************************************************************
	 * 功能：重置检测参数
	 ******************************************************************/
	public void resetState() {
		// Unregister using the same listener and sensor pair before nulling them. Nulling makes a
		// repeated call skip this block.
		if (sensorListener != null) {
			sensorManager.unregisterListener(sensorListener, sensor);
			sensorListener = null;
			sensor = null;
		}

		resultPhase = -1;
		stepPhase = -1;
		sensorPhase = -1;
		axisValue6 = axisValue5 = axisValue4 = axisValue3 = axisValue2 = axisValue1 = 0.0f;
	}

	/********************************************************************
	 * 功能：解锁屏幕
	 ******************************************************************/
	public void disableKeyguardAndWake() {
		// The lock is stored in a static field so it outlives this call.
		keyguardLock = keyguardManager.newKeyguardLock("");
		keyguardLock.disableKeyguard();

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A wake lock is only taken when the screen is off. ACQUIRE_CAUSES_WAKEUP turns the screen
		// on, and ON_AFTER_RELEASE keeps it on briefly after release.
		if (!powerManager.isScreenOn()) {
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "123");
			wakeLock.acquire();
		}
	}

	/********************************************************************
	 * 功能：响应返回和校验动作
	 ******************************************************************/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.check:
			// The button is hidden and disabled, so a check can only be started once per screen.
			checkButton.setVisibility(View.GONE);
			if (checkType == 1) {
				checkImage.setBackgroundResource(R.anim.check_anim_bagimage);
				bagIndicator.setVisibility(View.VISIBLE);
				sensorListener = new CalibrationSensorListener(CheckMainActivity.this);
				sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
				sensorManager.registerListener(sensorListener, sensor,
						SensorManager.SENSOR_DELAY_NORMAL);
				startCheckThread(checkType);
			} else if (checkType == 2) {
				checkImage.setBackgroundResource(R.anim.check_anim_staticimage);
				staticIndicator.setVisibility(View.VISIBLE);
				sensorListener = new CalibrationSensorListener(CheckMainActivity.this);
				// Unlike the light and proximity branches, no registerListener call is made here.
				// CalibrationThread is started instead of startCheckThread.
				sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

				new CalibrationThread(CheckMainActivity.this).start();
			} else if (checkType == 3) {
				pocketIndicator.setVisibility(View.VISIBLE);
				checkImage.setBackgroundResource(R.anim.check_anim_pocketimage);
				sensorListener = new CalibrationSensorListener(CheckMainActivity.this);
				sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
				sensorManager.registerListener(sensorListener, sensor,
						SensorManager.SENSOR_DELAY_NORMAL);
				startCheckThread(checkType);
			}
			checkButton.setEnabled(false);
			// The cast relies on the branch above having set an animation resource as the
			// background.
			checkAnimation = (AnimationDrawable) checkImage.getBackground();
			checkAnimation.start();
			break;
		case R.id.title_button_left:
			// Both exit paths, this button and the back key, set userExited before finishing.
			userExited = true;
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		}
	}

	/********************************************************************
	 * 功能：重载生命周期函数
	 ******************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_top);
		// checkType must be read before initViews, which chooses the title and image from it. A
		// missing extra defaults to 1, the bag mode.
		this.checkType = getIntent().getIntExtra("type", 1);
		this.initViews();
		this.initData();
	}

	@Override
	public void onDestroy() {
		// Same unregister-then-null order as resetState, so the shared static listener is released
		// when the screen closes.
		if (sensorListener != null) {
			sensorManager.unregisterListener(sensorListener, sensor);
			sensorListener = null;
			sensor = null;
		}

		resultPhase = 0;
		stepPhase = 0;
		sensorPhase = 0;
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			userExited = true;
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
