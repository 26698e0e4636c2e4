/*
 * Sets or changes a stored password made of up to five "1" or "0" presses from two on-screen
 * buttons, saved in SharedPrefs under "alertpwd". initMode picks the mode. When a value is already
 * stored, the user must first enter it (step 0) and then enter the new one twice (step 1).
 * Otherwise the new one is just entered twice. The input string drives five dot images through
 * updateDots and a remaining-count label through refreshCounter. firstPassword holds the first
 * entry until the second one confirms it, and a mismatch clears it so entry restarts.
 */
package com.valrovik.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.SharedPrefs;

public class SetAlertPWDActivity extends BaseActivity implements View.OnClickListener {
	private Button button1, button0, backButton, submitButton, resetButton;
	private ImageView dotImage0, dotImage1, dotImage2, dotImage3, dotImage4;
	/**
	 * input grows by one digit per press and is capped at five; a null or empty firstPassword
	 * means no first entry has been taken yet.
	 */
	private String input = "", firstPassword;
	private TextView countText, promptText, tipText;
	/**
	 * 0 until the old password is verified, then 1; an int field defaults to 0.
	 */
	private int step;
	private boolean hasOldPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_alert_pwd);
		initViews();
		initMode();
	}
	
	private boolean checkOldPassword(String input) {
		String alertpwd = SharedPrefs.getJxtValue(SetAlertPWDActivity.this,
				"alertpwd");
		// Exact string comparison; if nothing is stored the result is false.
		if (input.equals(alertpwd))
			return true;
		return false;
	}
	
	private void refreshCounter() {
		countText.setVisibility(hasOldPassword ? View.GONE : View.VISIBLE);
		tipText.setVisibility(hasOldPassword ? View.GONE : View.VISIBLE);
		// The counter is shown only when setting a password without an old one, for example input
		// "101" shows 5 - 3 = 2.
		if(input.length() >= 0 && !hasOldPassword) {
			promptText.setText("您还可以设置");
			promptText.setTextColor(Color.BLACK);
			countText.setText((5 - input.length()) + "");
		}
	}

	public void initViews() {
		Button button_right = (Button) findViewById(R.id.title_button_right);
		button_right.setVisibility(View.GONE);
		countText = (TextView) findViewById(R.id.alert_pwd_num);
		promptText = (TextView) findViewById(R.id.alert_pwd_num_1);
		tipText = (TextView) findViewById(R.id.alert_pwd_num_2);
		backButton = (Button) findViewById(R.id.title_button_left);
		button1 = (Button) findViewById(R.id.vol_1);
		button0 = (Button) findViewById(R.id.vol_0);
		submitButton = (Button) findViewById(R.id.sub_btn);
		resetButton = (Button) findViewById(R.id.reset_btn);
		dotImage0 = (ImageView) findViewById(R.id.image0);
		dotImage1 = (ImageView) findViewById(R.id.image1);
		dotImage2 = (ImageView) findViewById(R.id.image2);
		dotImage3 = (ImageView) findViewById(R.id.image3);
		dotImage4 = (ImageView) findViewById(R.id.image4);
	}

	/**
	 * direction 1 or 0 shows that digit's image, -1 shows the blank image, and any other value
	 * leaves the image unchanged.
	 */
	public void setDotImage(ImageView image, int direction) {
		switch (direction) {
		case 1:
			image.setImageResource(R.drawable.image_vol_1);
			break;
		case 0:
			image.setImageResource(R.drawable.image_vol_0);
			break;
		case -1:
			image.setImageResource(R.drawable.image_default_1);
			break;
		}
	}

	/**
	 * Each character is parsed as a digit and drawn on the dot at the same position. Dots past the
	 * input length keep their old image, so clearing relies on the empty-input branch, which is
	 * why every path that empties input calls this.
	 */
	public void updateDots(String input) {
		if (input.length() > 0) {
			for (int i = 0; i < input.length(); i++) {
				char signalChar = input.charAt(i);
				String signalString =signalChar + "";
				int direction = Integer.parseInt(signalString);
				switch (i) {
				case 0:
					setDotImage(dotImage0, direction);
					break;
				case 1:
					setDotImage(dotImage1, direction);
					break;
				case 2:
					setDotImage(dotImage2, direction);
					break;
				case 3:
					setDotImage(dotImage3, direction);
					break;
				case 4:
					setDotImage(dotImage4, direction);
					break;
				}
			}
		} else {
			setDotImage(dotImage0, -1);
			setDotImage(dotImage1, -1);
			setDotImage(dotImage2, -1);
			setDotImage(dotImage3, -1);
			setDotImage(dotImage4, -1);
		}
	}

	public void initMode() {
		backButton.setOnClickListener(this);
		button1.setOnClickListener(this);
		button0.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.title_text_center);
		String alertpwd = SharedPrefs.getJxtValue(SetAlertPWDActivity.this,
				"alertpwd");
		// Any non-empty stored value switches the screen into change mode with the old-password
		// prompt.
		if (alertpwd != null && alertpwd.length() > 0) {
			textView.setText("重置物理键密码");
			hasOldPassword = true;
			promptText.setText("请输入旧物理键密码");
			countText.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
		} else {
			hasOldPassword = false;
			textView.setText("设置物理键密码");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_1:
			// The five-press cap also keeps updateDots within its five dot images.
			if (input.length() < 5) {
				input = input + "1";
				updateDots(input);
				refreshCounter();
			} else {
				new MessageToast(SetAlertPWDActivity.this, "最多可设置5位按键",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.vol_0:
			if (input.length() < 5) {
				input = input + "0";
				updateDots(input);
				refreshCounter();
			} else {
				new MessageToast(SetAlertPWDActivity.this, "最多可设置5位按键",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.reset_btn:
			// Reset clears only the current input; step and firstPassword are kept.
			input = "";
			updateDots(input);
			refreshCounter();
			break;
		case R.id.sub_btn:
			if(hasOldPassword) {
				if(step == 0) {
					// A wrong old password keeps step at 0, so the next submit checks the old
					// password again.
					if(checkOldPassword(input)) {
						promptText.setText("请输入新物理键密码");
						promptText.setTextColor(Color.BLACK);
						countText.setVisibility(View.GONE);
						tipText.setVisibility(View.GONE);
						input = "";
						updateDots(input);
						step = 1;
					} else {
						promptText.setText("旧物理键密码输入错误");
						promptText.setTextColor(Color.RED);
						countText.setVisibility(View.GONE);
						tipText.setVisibility(View.GONE);
						input = "";
						updateDots(input);
					}
					return;
				}
				if(step == 1) {
					// The first new entry is stored here. An empty submission leaves firstPassword
					// empty, so the next submit is again treated as a first entry.
					if(firstPassword == null || firstPassword.length() <= 0) {
						promptText.setText("请再次输入物理键密码");
						promptText.setTextColor(Color.BLACK);
						countText.setVisibility(View.GONE);
						tipText.setVisibility(View.GONE);
						firstPassword = input;
						input = "";
						updateDots(input);
						step = 1;
						return;
					}
				}
				if(step == 1 && firstPassword != null && firstPassword.length() > 0) {
					// A match saves and closes. A mismatch empties firstPassword, so the next
					// submit starts the two-entry sequence over.
					if(firstPassword.equals(input)) {
						SharedPrefs.putJxtValue(SetAlertPWDActivity.this, "alertpwd", input);
						new MessageToast(SetAlertPWDActivity.this, "您的解锁密码已设定",
								Toast.LENGTH_SHORT).show();
						finish();
						overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
					} else {
						promptText.setText("输入错误,请再次确认输入");
						promptText.setTextColor(Color.RED);
						countText.setVisibility(View.GONE);
						tipText.setVisibility(View.GONE);
						input = "";
						updateDots(input);
						firstPassword = "";
					}
					return;
				}
			} else {
				// Without an old password, the same two-entry flow runs with no verification step.
				if (firstPassword == null || firstPassword.length() <= 0) {
					promptText.setText("请再次输入物理键密码");
					countText.setVisibility(View.GONE);
					tipText.setVisibility(View.GONE);
					promptText.setTextColor(Color.BLACK);
					firstPassword = input;
					input = "";
					updateDots(input);
					step = 1;
					return;
				}
				if (firstPassword != null && firstPassword.length() > 0) {
					if (firstPassword.equals(input)) {
						SharedPrefs
								.putJxtValue(SetAlertPWDActivity.this, "alertpwd", input);
						new MessageToast(SetAlertPWDActivity.this,
								"您的解锁密码已设定", Toast.LENGTH_SHORT).show();
						finish();
						overridePendingTransition(R.anim.back_enter,
								R.anim.back_exit);
					} else {
						promptText.setText("输入错误,请再次确认输入");
						promptText.setTextColor(Color.RED);
						countText.setVisibility(View.GONE);
						tipText.setVisibility(View.GONE);
						input = "";
						updateDots(input);
						firstPassword = "";
					}
					return;
				}
			}
			break;
		case R.id.title_button_left:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// The back key closes without saving anything and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
