/*
 * Shows a full-screen unlock screen above the keyguard while an alarm is active, waking the screen
 * if it is off. There are two ways to unlock. One is a four-digit PIN typed across four
 * one-character fields and compared with the stored "alertnumpwd". The other is a run of
 * volume-key presses (up adds 1, down adds 0) compared with "alertpwd". Either match asks the main
 * service to close the alarm, clears the saved alert state and finishes. The back key is
 * swallowed. Unless PIN-only mode or a closed flag is given, a countdown starts from the saved
 * unlock time.
 */
package com.valrovik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.service.MainService;
import com.valrovik.activity.tools.SharedPrefs;
import com.valrovik.activity.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UnLockActivity extends BaseActivity
		implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
	private TextView titleText;
	private EditText editPass1;
	private EditText editPass2;
	private EditText editPass3;
	private EditText editPass4;
	/**
	 * The four PIN fields in entry order. checkPassword and clearInputs rely on this order, and on
	 * index 3 being the last field.
	 */
	private List pwdInputs;
	private Button leftButton, rightButton;

	TextView numText;
	TextView tipText;

	/**
	 * Holds every volume-key digit since the screen opened and is never cleared, so a match may
	 * start anywhere in the sequence.
	 */
	private StringBuffer inputBuffer;

	private String saftFlag;

	private int closedFlag;
	private int alarmTime = 0;

	
	private android.os.PowerManager.WakeLock wakeLock;

	/**
	 * A lock is taken only when the screen is off. Its flags turn the screen on and keep it lit
	 * briefly after onDestroy releases it.
	 */
	private void acquireWakeLock() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (!powerManager.isScreenOn()) {
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "123");
			wakeLock.acquire();
		}
	}


	/**
	 * Runs after a field receives exactly one character. It joins field texts up to the focused
	 * field. If that is one of the first three, focus moves to the next field and nothing is
	 * compared. Only with the fourth field focused is the full text compared: fields 1, 2, 3, 4
	 * give "1234". A mismatch shows a red error and empties every field.
	 */
	private void checkPassword() {
		int n = pwdInputs.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			EditText e = (EditText) pwdInputs.get(i);
			sb.append(e.getText().toString());

			boolean focus = e.isFocused();
			if (focus && i < 3) {
				((EditText) pwdInputs.get(i + 1)).requestFocus();
				break;
			} else if (focus && i == 3) {
				String content = sb.toString();
				String password = SharedPrefs.getJxtValue(getApplicationContext(),
						"alertnumpwd");
				if (content != null && content.equals(password)) {
					closeAlarm();
				} else {
					tipText.setTextColor(Color.RED);
					tipText.setText("密码输入错误");
					clearInputs();
				}
			}
		}
	}

	/**
	 * Walks backwards so the final requestFocus lands on the first field, ready for a fresh entry.
	 * Emptying a field reaches afterTextChanged with length 0, which starts no check.
	 */
	private void clearInputs() {
		int n = pwdInputs.size();
		for (int i = n - 1; i >= 0; i--) {
			EditText e = (EditText) pwdInputs.get(i);
			e.setText("");
			e.requestFocus();
		}
	}

	/**
	 * The stored pattern only needs to appear somewhere in the digits. With "alertpwd" of "101",
	 * presses up, up, down, up build "1101", which contains it and closes the alarm. An empty
	 * stored value never matches.
	 */
	private void checkUnlockPassword(){
		String password = SharedPrefs.getJxtValue(UnLockActivity.this,
				"alertpwd");
		String content = this.inputBuffer.toString();
		if (password.length() > 0) {
			if (content.indexOf(password) != -1) {
				closeAlarm();
			}
		}
	}

	/**
	 * Order matters: the service is told to stop the alarm and the alert state is saved as off
	 * before the keyboard is hidden and the screen finishes.
	 */
	private void closeAlarm() {
		Intent intent = new Intent(UnLockActivity.this, MainService.class);
		Bundle b = new Bundle();
		b.putString("action", "ACTON_CLOSEALARM");
		intent.putExtras(b);
		UnLockActivity.this.startService(intent);

		SharedPrefs.saveAlertState(getApplicationContext(), false);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		UnLockActivity.this.finish();
	}

	public void initViews() {
		numText = (TextView) findViewById(R.id.unlock_txtView_num);
		tipText = (TextView) findViewById(R.id.unlock_txtView);

		titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText("请输入解锁密码");

		rightButton = (Button) findViewById(R.id.title_button_right);
		rightButton.setVisibility(View.GONE);
		leftButton = (Button) findViewById(R.id.title_button_left);
		leftButton.setVisibility(View.GONE);

		editPass1 = (EditText) findViewById(R.id.unlock_edit_pass1);
		editPass2 = (EditText) findViewById(R.id.unlock_edit_pass2);
		editPass3 = (EditText) findViewById(R.id.unlock_edit_pass3);
		editPass4 = (EditText) findViewById(R.id.unlock_edit_pass4);
		pwdInputs = new ArrayList();
		pwdInputs.add(editPass1);
		pwdInputs.add(editPass2);
		pwdInputs.add(editPass3);
		pwdInputs.add(editPass4);

		editPass1.addTextChangedListener(this);
		editPass2.addTextChangedListener(this);
		editPass3.addTextChangedListener(this);
		editPass4.addTextChangedListener(this);

		editPass1.setOnFocusChangeListener(this);
		editPass2.setOnFocusChangeListener(this);
		editPass3.setOnFocusChangeListener(this);
		editPass4.setOnFocusChangeListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A single character is what triggers a check; longer or empty text is ignored.
		if (s.toString().length() == 1) {
			checkPassword();
		}
	}

	/**
	 * Countdown value, set to alarmTime just before the countdown thread is started.
	 */
	int countdown;
	final Handler handler = new CountdownHandler(this);

	// 初始化数据
	public void initData() {
		saftFlag = getIntent().getStringExtra("saftFlag");
		alarmTime = SharedPrefs.getUnlockTime(this);
		// -1 marks an unset unlock time and falls back to 3.
		alarmTime = alarmTime == -1 ? 3 : alarmTime;
		Logger.debug("123", "报警时间------>>>" + alarmTime);
		closedFlag = getIntent().getIntExtra("isClosed", 0);

		inputBuffer = new StringBuffer();

		int type = getIntent().getIntExtra("type", 0);
		// type 1 short-circuits, so saftFlag is only read otherwise and must then be present.
		// Either condition selects PIN-only mode with no countdown.
		if (type == 1 || saftFlag.equals("chargsaft")) {
			numText.setVisibility(View.GONE);
			tipText.setText("请输入4位数字解锁密码");
			tipText.setTextColor(Color.BLACK);
		} else {
			// An isClosed extra of 1 still shows the time but starts no countdown.
			if (closedFlag != 1) {
				countdown = alarmTime;
				new Thread(new CountdownRunnable(this)).start();
			}
			numText.setText(alarmTime + "");
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			EditText e = (EditText) v;
			// Selecting the field's whole text on focus lets the next key replace the existing
			// digit instead of adding a second one.
			e.setSelection(0, e.getText().toString().length());
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this window appear over the lock screen and dismiss a non-secure keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_unlock);
		acquireWakeLock();
		// Views must be looked up before initData, which writes to numText and tipText.
		initViews();
		initData();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed. The volume keys fall through to return false, so the system still
		// changes the volume after the digit is recorded.
		if( keyCode == KeyEvent.KEYCODE_BACK) {
			//return true就是不做任何事，即“拦截”
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			inputBuffer.append("1");
			checkUnlockPassword();
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			inputBuffer.append("0");
			checkUnlockPassword();
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// The lock is null when the screen was already on at creation, so release happens only for
		// a lock taken in acquireWakeLock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

}
