package com.valrovik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.LoadingDialog;
import com.valrovik.activity.myview.MessageToast;

import java.util.HashMap;

/**
 * 数据恢复登录：输入账号密码后由 RecoverDataTask 取回备份列表。
 */
public class RecoverLoginActivity extends BaseActivity {
	private EditText nameEdit, passwordEdit;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recover_login);
		nameEdit = (EditText) findViewById(R.id.recover_edittext_account);
		passwordEdit = (EditText) findViewById(R.id.recover_edittext_code);
		findViewById(R.id.recover_btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String userName = nameEdit.getText().toString();
		String userPwd = passwordEdit.getText().toString();
		if (userName.length() < 1) {
			new MessageToast(this, "账号不能为空，请重试", Toast.LENGTH_SHORT).show();
		} else if (userPwd.length() < 1) {
			new MessageToast(this, "密码不能为空，请重试", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userName", userName);
			params.put("userPwd", userPwd);
			new RecoverDataTask(this, this, "https://api.example/SafeServerTwo/downMachineFileList",
					params).execute((Void) null);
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
