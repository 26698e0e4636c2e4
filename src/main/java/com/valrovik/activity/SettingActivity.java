package com.valrovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.ConfirmDialogBuilder;
import com.valrovik.activity.myview.LoadingDialog;
import com.valrovik.activity.tools.SharedPrefs;

/**
 * 设置：打开各个设置界面，检查新版本，检查root权限
 */
public class SettingActivity extends BaseActivity {
	SettingMessageHandler handler = new SettingMessageHandler(this);
	LoadingDialog loadingDialog;

	private static final int[] ENTRIES = { R.id.setting_intro, R.id.setting_questions,
			R.id.setting_check, R.id.setting_alert_pwd, R.id.setting_unlock_pwd,
			R.id.setting_ring_phone, R.id.setting_ring_sms, R.id.setting_ring_clock,
			R.id.setting_ring_zhiyou, R.id.setting_ring_sd, R.id.setting_record,
			R.id.setting_feedback, R.id.setting_declaration, R.id.setting_guide,
			R.id.setting_version, R.id.setting_root, R.id.setting_hidden };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.title_text_center)).setText("设置");
		findViewById(R.id.title_button_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_button_left).setOnClickListener(this);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_button_left:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		case R.id.setting_intro:
			handler.sendEmptyMessage(1);
			break;
		case R.id.setting_questions:
			handler.sendEmptyMessage(2);
			break;
		case R.id.setting_check:
			openActivity(new Intent(this, CheckListActivity.class));
			break;
		case R.id.setting_alert_pwd:
			openActivity(new Intent(this, SetAlertPWDActivity.class));
			break;
		case R.id.setting_unlock_pwd:
			openActivity(new Intent(this, SetUnlockPwdActivity.class));
			break;
		case R.id.setting_ring_phone:
			openRing("phone");
			break;
		case R.id.setting_ring_sms:
			openRing("sms");
			break;
		case R.id.setting_ring_clock:
			openRing("clock");
			break;
		case R.id.setting_ring_zhiyou:
			openRing("zhiyou");
			break;
		case R.id.setting_ring_sd:
			openRing("sd");
			break;
		case R.id.setting_record:
			openActivity(new Intent(this, RecordActivity.class));
			break;
		case R.id.setting_feedback:
			openActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.setting_declaration:
			openActivity(new Intent(this, DeclarationShowActivity.class));
			break;
		case R.id.setting_guide:
			// 再次查看引导：看完后回到设置，不再显示免责声明
			SharedPrefs.putJxtValue(this, "isIntroduce", "y");
			openActivity(new Intent(this, IntroduceActivity.class));
			break;
		case R.id.setting_version:
			new CheckVersionTask(this).execute();
			break;
		case R.id.setting_root:
			new RootCheckThread(this).start();
			break;
		case R.id.setting_hidden:
			openActivity(new Intent(this, HiddenActivity.class));
			break;
		}
	}

	private void openRing(String ringType) {
		openActivity(new Intent(this, SelectRingActivity.class).putExtra("ringType", ringType));
	}

	/** 发现新版本：标题随 isupdate（1 必须更新），"是的"下载，"取消"关闭 */
	public void showUpdateDialog(int isupdate, String descript, long size, String url, String vernum) {
		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this)
				.setTitle(isupdate == 0 ? "当前有最新版本,是否更新?" : "当前版本必须更新!")
				.setMessage(descript)
				.setPositiveButton("是的", new DownloadClickListener(this, url, size, vernum))
				.setNegativeButton("取消", new GcClickListener(this));
		builder.create().show();
	}
}
