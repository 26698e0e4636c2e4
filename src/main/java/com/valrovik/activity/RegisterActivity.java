package com.valrovik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.LoadingDialog;

/**
 * 注册窗口：用户名、密码、邮箱，提交后由 RegisterTask 向服务器注册。
 */
public class RegisterActivity extends BaseActivity {
	private EditText nameEdit, passwordEdit, emailEdit;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.title_text_center)).setText("注册");
		findViewById(R.id.title_button_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_button_left).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.register_edittext_account);
		passwordEdit = (EditText) findViewById(R.id.register_edittext_code);
		emailEdit = (EditText) findViewById(R.id.register_edittext_email);
		findViewById(R.id.register_btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register_btn_ok) {
			new RegisterTask(this, this, nameEdit.getText().toString().trim(),
					passwordEdit.getText().toString().trim(), emailEdit.getText().toString().trim())
					.execute((Void) null);
		} else {
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		}
	}

	final void showProgressDialog() {
		progressDialog = LoadingDialog.create(this);
		progressDialog.show();
	}

	final void dismissProgressDialog() {
		progressDialog.dismiss();
	}
}
