/*
 * Account screen showing the username, email, VIP end time and a security level. Buttons lead to
 * password change, buying time, backup, recovery and login or logout. onResume rebuilds the
 * display whenever the screen returns, from the application's login state and cached preferences.
 * When no VIP time is cached, it is fetched on a background thread.
 */
package com.valrovik.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.bean.UserInfo;
import com.valrovik.activity.myview.BackupPopupWindow;
import com.valrovik.activity.myview.LoadingDialog;
import com.valrovik.activity.tools.CommonUtils;

import java.util.List;

public class UserCenterActivity extends BaseActivity {
	private static String helpAppPackage = "com.valrovik.zysafehelp";

	private TextView titleText;
	private TextView usernameText;
	private TextView pwdResetText;
	private TextView emailText;
	private TextView safeLevelText;

	private Button leftButton, rightButton;
	private Button getTimeButton;
	private Button logoutButton;

	TextView endTimeText;
	private View backupView;
	private View recoverView;

	LoadingDialog dialog;

	final Handler handler = new UserCenterHandler(this);

	private BackupPopupWindow popup;

	/**
	 * Scans each installed package for the helper app's name and stops at the first match; no
	 * match leaves false.
	 */
	private boolean hasHelpAppInstalled() {
		boolean result = false;
		List<PackageInfo> pInfo = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pInfo.size(); i++) {
			if (pInfo.get(i).packageName.equals(helpAppPackage)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText("个人中心");

		usernameText = (TextView) findViewById(R.id.username);
		pwdResetText = (TextView) findViewById(R.id.pwd_reset);
		pwdResetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// this serves as the click listener through BaseActivity, and onClick below routes by view
		// id.
		pwdResetText.setOnClickListener(this);
		emailText = (TextView) findViewById(R.id.user_email);
		safeLevelText = (TextView) findViewById(R.id.user_saftlevel);
		endTimeText = (TextView) findViewById(R.id.user_endtime);

		leftButton = (Button) findViewById(R.id.title_button_left);
		leftButton.setVisibility(View.GONE);
		rightButton = (Button) findViewById(R.id.title_button_right);
		rightButton.setVisibility(View.GONE);

		getTimeButton = (Button) findViewById(R.id.btn_gettime);
		getTimeButton.setOnClickListener(this);

		backupView = findViewById(R.id.btn_backup);
		backupView.setOnClickListener(this);

		recoverView = findViewById(R.id.btn_recover);
		recoverView.setOnClickListener(this);

		logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);
	}

	/**
	 * Fills name and email from stored user info when present; onResume may overwrite them with
	 * the application's values.
	 */
	public void initUserInfo() {
		UserInfo userInfo = CommonUtils.getUserInfo(UserCenterActivity.this);
		if (userInfo != null) {
			usernameText.setText(userInfo.getUsername());
			emailText.setText(userInfo.getEmail());
		}
	}

	public void showBackupPopup() {
		// A new popup is built on each call and given this screen's handler.
		popup = new BackupPopupWindow(this, handler);
		popup.showAtLocation(backupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The screen stays open and the button is relabelled as login. SAFETYPE becomes "2" when
	 * ISUSED is "1" or the helper app is installed, otherwise "1".
	 */
	public void logout() {
		MyApplication.setUserInfo(null);
		logoutButton.setText("登录");
		if( "1".equals(CommonUtils.getPref(
				getApplicationContext(), "ISUSED"))  || hasHelpAppInstalled()){
			CommonUtils.setPref(
					getApplicationContext(), "SAFETYPE", "2");
		} else {
		    CommonUtils.setPref(
			    	getApplicationContext(), "SAFETYPE", "1");
		}
	}

	public void refreshVipTime() {
		// The fetch runs on its own thread so onResume is not held up by it.
		Thread fetchThread = new FetchVipTimeThread(this);
		fetchThread.start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.pwd_reset: {
			Intent changPWDIntent = new Intent(UserCenterActivity.this,
					ChangePWDActivity.class);
			startActivity(changPWDIntent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			break;
		}
		case R.id.btn_gettime: {
			Intent getTimeIntent = new Intent(UserCenterActivity.this,
					GetUseTimeActivity.class);
			startActivity(getTimeIntent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			break;
		}
		case R.id.btn_backup: {
			showBackupPopup();
			break;
		}
		case R.id.btn_recover: {
			Intent recoverIntent = new Intent(UserCenterActivity.this,
					RecoverLoginActivity.class);
			startActivity(recoverIntent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			break;
		}
		case R.id.btn_logout: {
			// One button serves both actions, chosen by the application's current login state.
			boolean loggedIn = MyApplication.getInstance().isLoggedIn();
			if (!loggedIn) {
				Intent loginIntent = new Intent(UserCenterActivity.this,
						LoginActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			} else {
				logout();
			}

			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);

		initViews();
		initUserInfo();
	}

	@Override
	protected void onResume() {
		boolean loggedIn = MyApplication.getInstance().isLoggedIn();
		if (!loggedIn) {
			logoutButton.setText("登录");
		} else {
			logoutButton.setText("退出登录");
			usernameText.setText(MyApplication.getInstance().getUsername());
			emailText.setText(MyApplication.getInstance().getEmail());
		}

		// 查看VIP时间
		String endTime = CommonUtils.getPref(UserCenterActivity.this,
				"viptime");
		// An empty viptime means nothing is cached yet, so it is fetched rather than shown.
		if (endTime.length() > 0) {
			// 是否到期，未到期
			String islose = CommonUtils.getPref(UserCenterActivity.this,
					"islose");
			// Only "y" shows the date as still valid; any other value, empty included, shows the
			// expired text in red.
			if (islose.equals("y")) {
				endTimeText.setText(endTime);
			} else {
				endTimeText.setText("时间已到期");
				endTimeText.setTextColor(getResources().getColor(
						R.color.text_color_red));
			}
		} else {
			refreshVipTime();
		}

		String safetyValue = CommonUtils.getPref(
				getApplicationContext(), "SAFETYPE");
		// "2" shows medium and "3" high; "1", a missing value or anything else shows low.
		if ("2".equals(safetyValue)) {
			safeLevelText.setText("中");
		}else if ("3".equals(safetyValue)) {
			safeLevelText.setText("高");
		}else {
			safeLevelText.setText("低");
		}

		super.onResume();
	}

}
