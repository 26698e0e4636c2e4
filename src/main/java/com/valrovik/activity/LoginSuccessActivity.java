package com.valrovik.activity;

import android.os.Bundle;
import android.view.View;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.base.MyApplication;
import android.widget.TextView;

/**
 * 首次登录成功后的提示页面。
 */
public class LoginSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_success);
		((TextView) findViewById(R.id.login_success_text)).setText(
				MyApplication.getInstance().getUsername() + "，登录成功！您的手机已与账号绑定。");
		findViewById(R.id.login_success_btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
	}
}
