package com.valrovik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.LoadingDialog;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码页面
 */
public class ChangePWDActivity extends BaseActivity {
	private EditText oldPwdInput, newPwdInput, confirmPwdInput;
	private Button backButton, okButton;
	private LoadingDialog loadingDialog;

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast is shown per
	 * tap. The network check comes last, so input errors are reported even when offline. Returns
	 * true only when every check passes.
	 */
	private boolean validateInput(EditText oldInput, EditText newInput, EditText confirmInput) {
		boolean flag = true;
		String oldPwd = oldInput.getText().toString();
		String newPwd = newInput.getText().toString();
		String confirmPwd = confirmInput.getText().toString();
		// The old password is only required to be non-blank; it gets no length or character check.
		if (!(newPwd.trim().length() > 0 && oldPwd.trim().length() > 0 && confirmPwd
				.trim().length() > 0)) {
			MessageToast toast = new MessageToast(ChangePWDActivity.this,
					"\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a!",
					Toast.LENGTH_SHORT);
			toast.show();
			newInput.requestFocus();
			flag = false;
		} else if (!((newPwd.trim().length() >= 6) && (newPwd.trim().length() <= 12))) {
			MessageToast toast = new MessageToast(ChangePWDActivity.this,
					"\u5bc6\u7801\u957f\u5ea6\u53ea\u80fd\u57286-12\u4f4d\u4e4b\u95f4",
					Toast.LENGTH_SHORT);
			toast.show();
			newInput.requestFocus();
			flag = false;
		} else if (!isAlphanumeric(newPwd)) {
			MessageToast toast = new MessageToast(ChangePWDActivity.this,
					"\u5bc6\u7801\u53ea\u80fd\u542b\u6709\u5b57\u6bcd\u3001\u6570\u5b57\u5b57\u7b26",
					Toast.LENGTH_SHORT);
			toast.show();
			newInput.requestFocus();
			flag = false;
		} else if (!newPwd.equals(confirmPwd)) {
			MessageToast toast = new MessageToast(ChangePWDActivity.this,
					"\u8f93\u5165\u7684\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u6837", Toast.LENGTH_SHORT);
			toast.show();
			confirmInput.requestFocus();
			flag = false;
		} else if (!CommonUtils.isNetworkAvailable(ChangePWDActivity.this)) {
			MessageToast toast = new MessageToast(ChangePWDActivity.this,
					"\u8bf7\u786e\u8ba4\u60a8\u7684\u7f51\u7edc\u662f\u5426\u7545\u901a!",
					Toast.LENGTH_SHORT);
			toast.show();
			flag = false;
		}

		return flag;
	}

	/**
	 * Accepts only ASCII letters and digits. An empty string fails because of the "+".
	 */
	private boolean isAlphanumeric(String str) {
		Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	final void showLoading() {
		loadingDialog = LoadingDialog.create(ChangePWDActivity.this);
		loadingDialog.show();
	}

	/**
	 * Null-guarded and clears the field, so a second call does nothing.
	 */
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_pwd);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_top);
		
		this.initViews();
		this.initData();
	}

	/********************************************************************
	 * 功能：初始化
	 ******************************************************************/
	@Override
	public void initViews() {
		((Button) findViewById(R.id.title_button_right)).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title_text_center)).setText("\u4fee\u6539\u5bc6\u7801");

		oldPwdInput = (EditText) findViewById(R.id.changepwd_edittext_old);
		newPwdInput = (EditText) findViewById(R.id.changepwd_edittext_new);
		confirmPwdInput = (EditText) findViewById(R.id.changepwd_edittext_renew);
		backButton = (Button) findViewById(R.id.title_button_left);
		backButton.setText(" \u8fd4\u56de");
		okButton = (Button) findViewById(R.id.changepwd_btn_ok);

		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	/********************************************************************
	 * 功能：提交数据
	 ******************************************************************/
	public void submitChange() {
		if (validateInput(oldPwdInput, newPwdInput, confirmPwdInput)) {
			// The confirm field can be read instead of the new one because validation required the
			// two to be equal. Trimming cannot change the new password, since whitespace was
			// already rejected.
			String oldPwd = oldPwdInput.getText().toString().trim();
			String newPwd = confirmPwdInput.getText().toString().trim();
			// 执行修改密码Task
			new UpdatePwdTask(ChangePWDActivity.this,
					ChangePWDActivity.this, oldPwd, newPwd).execute((Void) null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_button_left:
			// 隐藏虚拟键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before finishing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		case R.id.changepwd_btn_ok:
			submitChange();
			break;
		default:
			break;
		}
	}
}
