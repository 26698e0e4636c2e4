/*
 * Shows the login form under the shared title bar, sizing its main layout from the screen height
 * before setting it as content. Each onResume refills the account field from SharedPrefs, and also
 * fills the password once after registration while the isWritePwd flag is "1". Login starts from
 * the login button or the keyboard's done action: attemptLogin checks the network and the fields,
 * then runs LoginTask with this activity, whose package-visible showLoading and dismissLoading it
 * can call. The isExistLogin preference is "1" from onCreate until onDestroy sets it to "0".
 */
package com.valrovik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.myview.LoadingDialog;
import com.valrovik.activity.myview.MessageDialog;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.SharedPrefs;

/**
 * 登录窗口。
 * */
public class LoginActivity extends BaseActivity implements TextView.OnEditorActionListener {

	private TextView titleText; // 标题

	private Button loginButton; // 登录按钮

	private Button backButton; // 返回按钮

	private Button registerButton; // 注册按钮

	private EditText accountEdit; // 用户名

	private EditText passwordEdit; // 用戶密码

	private TextView forgetPwdText; // 忘记密码链接

	private TextView quickRegisterText; // 快速注册链接

	private TextView websiteText; // 官方网站链接
	/**
	 * Null until showLoading runs, and null again after dismissLoading.
	 */
	private LoadingDialog ld;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any view work, so the flag is "1" from creation until onDestroy resets it to
		// "0".
		SharedPrefs.putJxtValue(this, "isExistLogin", "1");
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_top);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_login, null);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightPixels = dm.heightPixels;
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.relativelayout_login);
		// Screens shorter than 500 px get a fixed height of 400 px. Otherwise the height is the
		// screen height minus 50 px minus 175 px scaled by height/1920: a 1920 px screen gives
		// 1920-50-175 = 1695, and an 800 px screen gives 800-50-72.9, truncated to 677.
		ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();

		// 屏幕高度低于500像素
		if (heightPixels < 500) {
			params.height = 400;
		} else {
			// 可容纳输入框、按钮的内边框高度＝整体高度-上下固定高度-输入框高度
			params.height = (int) (heightPixels - 50 - 175 * (heightPixels / 1920.0));
		}
		// The params are changed on the inflated view before setContentView, so the first layout
		// pass already uses the new height.
		relativeLayout.setLayoutParams(params);
		setContentView(view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_top);
		initViews();
	}

	@Override
	public void onDestroy() {
		SharedPrefs.putJxtValue(this, "isExistLogin", "0");
		super.onDestroy();
	}

	public void initViews() {
		backButton = (Button) findViewById(R.id.title_button_left);
		backButton.setText(" 返回");
		registerButton = (Button) findViewById(R.id.title_button_right);
		registerButton.setText(" 注 册 ");

		titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText("登录");

		loginButton = (Button) findViewById(R.id.login_btn_login);

		forgetPwdText = (TextView) findViewById(R.id.login_text_losepwd);
		quickRegisterText = (TextView) findViewById(R.id.login_text_quickregister);
		websiteText = (TextView) findViewById(R.id.login_text_lianjie);

		accountEdit = (EditText) findViewById(R.id.login_edittext_account);
		passwordEdit = (EditText) findViewById(R.id.login_edittext_code);

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		quickRegisterText.setOnClickListener(this);
		websiteText.setOnClickListener(this);

		forgetPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		quickRegisterText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		websiteText.setText(Html.fromHtml("<u>http://www.antitheft.example</u>"));

		passwordEdit.setOnEditorActionListener(this);
	}
/*
 * 加载已注册用户名和密码到文本框
 */
	public void loadSavedAccount() {
		// The "1" branch fills both fields once and resets the flag to "0", so a later resume
		// shows only the saved username with an empty password.
		if (SharedPrefs.getJxtValue(this, "isWritePwd").equals("1")) { // 注册完毕后直接进入登陆界面
			Logger.debug("123", "注册完进入");
			accountEdit.setText(SharedPrefs.getUsername(this));
			passwordEdit.setText(SharedPrefs.getPassword(this));
			SharedPrefs.putJxtValue(this, "isWritePwd", "0"); // 写入完后，参数置0，等待下一次注册
		} else {
			accountEdit.setText(SharedPrefs.getUsername(this));
			passwordEdit.setText("");
		}

		// The lengths come from the trimmed text and move the cursor to the end of each field;
		// setSelection is skipped for an empty field.
		int len1 = accountEdit.getText().toString().trim().length();
		int len2 = passwordEdit.getText().toString().trim().length();

		if (len1 > 0) {
			accountEdit.setSelection(len1);
		}

		if (len2 > 0) {
			passwordEdit.setSelection(len2);
		}
	}

	/*
	 * 尝试执行登录，在登录前输入信息做检查，检查通过后开启异步线程进行用户登陆校验
	 */
	public void attemptLogin() {
		// 先检查网络
		if ((CommonUtils.isNetworkAvailable(this) == false)) {
			// Without a network, only this toast appears and the fields are not read.
			new MessageToast(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		} else {
			// The username is checked before the password; an empty field (after trimming) gets
			// its own toast and stops the attempt.
			String username = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if (username.length() <= 0) {

				new MessageToast(this, "账户不能为空!", Toast.LENGTH_SHORT).show();

			} else if (password.length() <= 0) {

				new MessageToast(this, "密码不能为空!", Toast.LENGTH_SHORT).show();

			} else {
				// A new task is created for each attempt, since an AsyncTask instance can be
				// executed only once.
				LoginTask loginTask = new LoginTask(this, this,username, password);
				loginTask.execute((Void) null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_text_losepwd:
				MessageDialog dialog = new MessageDialog(this, "如果您忘记密码，请通过电脑访问示例安全网站登录页面找回密码");
				dialog.show();
				break;
			case R.id.login_btn_login:
				attemptLogin();
				break;
			case R.id.login_text_quickregister:
				// The quick-register link and the right title button both open RegisterActivity
				// with the same forward animation.
				startActivity(new Intent(this, RegisterActivity.class));
				this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				break;
			case R.id.login_text_lianjie:
				// Opens the site in whatever app handles ACTION_VIEW for this URI.
				Uri uri = Uri.parse("http://www.antitheft.example");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				break;
			case R.id.title_button_right:
				Intent registerIntent = new Intent(this, RegisterActivity.class);
				startActivity(registerIntent);
				this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				break;
			case R.id.title_button_left:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before closing; the hardware back key in onKeyDown
				// closes without this step.
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// 监听back按键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Returning false leaves the editor's default handling in place.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// The keyboard is hidden before the checks, so it is gone even when a toast reports a
			// problem.
			hideKeyboard();
			attemptLogin();
		}
		return false;
	}
	final void showLoading() {
		ld = LoadingDialog.create(this);
		ld.show();
	}

	final  void dismissLoading() {
		// Dismissing clears the field, so repeated calls after the first do nothing.
		if (ld != null) {
			ld.dismiss();
			ld = null;
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override protected void onResume() {
		// Runs on first display and on every return to the screen, so the fields are reset to the
		// stored values each time and any typed text is replaced.
		loadSavedAccount();
		super.onResume();
	}
}
