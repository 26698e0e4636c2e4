package com.valrovik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.myview.ConfirmDialogBuilder;

/**
 * Home screen: opens protection, user center, settings and the account page. Back asks whether
 * to leave (dialog 2 while a protection mode runs).
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		new ShareInfoThread(this, "1").start();
	}

	@Override
	public void initViews() {
		findViewById(R.id.main_btn_saft).setOnClickListener(this);
		findViewById(R.id.main_btn_user).setOnClickListener(this);
		findViewById(R.id.main_btn_setting).setOnClickListener(this);
		findViewById(R.id.main_btn_rang).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_btn_saft:
			openActivity(new Intent(this, SaftHandActivity.class));
			break;
		case R.id.main_btn_user:
			openActivity(new Intent(this, UserCenterActivity.class));
			break;
		case R.id.main_btn_setting:
			openActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.main_btn_rang:
			openActivity(new Intent(this, SaftRangActivity.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(MyApplication.getRunningSaft().length() > 0 ? 2 : 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this).setTitle("退出");
		if (id == 2) {
			builder.setMessage("保护模式正在运行，退出后将不再保护您的手机，确定退出吗？")
					.setPositiveButton("退出", new MainSecondaryClickListener(this))
					.setNegativeButton("取消", new DismissDialogListener(this));
		} else {
			builder.setMessage("确定要退出吗？")
					.setPositiveButton("退出", new MainPrimaryClickListener(this))
					.setNegativeButton("取消", new MainDismissClickListener(this));
		}
		return builder.create();
	}
}
