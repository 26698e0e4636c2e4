package com.valrovik.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.SharedPrefs;

/**
 * Sets the 4-digit unlock password ("alertnumpwd") that UnLockActivity checks: entered twice, a
 * mismatch starts over.
 */
public class SetUnlockPwdActivity extends BaseActivity {
	private EditText pwdEdit;
	private TextView tipText;
	private String firstPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_unlock_pwd);
		initViews();
	}

	public void initViews() {
		((TextView) findViewById(R.id.title_text_center)).setText("设置数字解锁密码");
		findViewById(R.id.title_button_right).setVisibility(View.GONE);
		findViewById(R.id.title_button_left).setOnClickListener(this);
		findViewById(R.id.unlock_pwd_ok).setOnClickListener(this);
		pwdEdit = (EditText) findViewById(R.id.unlock_pwd_edit);
		tipText = (TextView) findViewById(R.id.unlock_pwd_tip);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_button_left) {
			finish();
			return;
		}
		String input = pwdEdit.getText().toString();
		pwdEdit.setText("");
		tipText.setTextColor(Color.BLACK);
		if (input.length() != 4) {
			tipText.setText("请输入4位数字密码");
		} else if (firstPassword == null) {
			firstPassword = input;
			tipText.setText("请再次输入4位数字密码");
		} else if (firstPassword.equals(input)) {
			SharedPrefs.putJxtValue(this, "alertnumpwd", input);
			new MessageToast(this, "您的解锁密码已设定", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			firstPassword = null;
			tipText.setTextColor(Color.RED);
			tipText.setText("两次输入不一致,请重新输入");
		}
	}
}
