/*
 * Collects free-text feedback, checks it and sends it through FeedbackSubmitTask, with a text
 * watcher attached to the input field. showLoading and dismissLoading drive a loading dialog kept
 * in a single field. The title bar's left button hides the soft keyboard before closing, while the
 * hardware back key closes without doing so.
 */
package com.valrovik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class FeedbackActivity extends BaseActivity {

	EditText contentEdit;
	private Button sendButton;
	private Button backButton;

	TextView numberText;

	int maxLength = 120;

	private LoadingDialog loadingDialog;
	public void showLoading(){
		loadingDialog=LoadingDialog.create(this);
		loadingDialog.show();
	}
	/**
	 * Clears the field after dismissing, so a second call without a new showLoading does nothing.
	 */
	final void dismissLoading(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Installs the shared title_top layout as the custom title, whose buttons and centre text
		// initViews then looks up.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_top);
		initViews();
		addTextWatcher();
	}

	public void initViews() {

		Button title_button = (Button) this.findViewById(R.id.title_button_right);
		title_button.setVisibility(View.INVISIBLE);
		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText("意见反馈");

		contentEdit = (EditText) findViewById(R.id.feedback_edittext_content);
		sendButton = (Button) findViewById(R.id.feedback_btn_send);
		backButton = (Button) findViewById(R.id.title_button_left);
		backButton.setText(" 返回");

		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		numberText = (TextView) findViewById(R.id.feed_back_num_tf);
	}

	public void addTextWatcher() {
		// The watcher receives this activity, so it can reach the package-visible contentEdit and
		// numberText fields.
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn_send:
			submitFeedback();
			break;
		case R.id.title_button_left:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Closes the soft keyboard of the focused view before finishing and sliding back.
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

	/**
	 * 提交用户填写的意见反馈内容
	 */
	public void submitFeedback() {
		// With no network this method does nothing: it shows no toast and starts no task.
		if(CommonUtils.isNetworkAvailable(this)){
			String content = contentEdit.getText().toString().trim();
			// The checks use the trimmed text, so input of only spaces counts as empty; a
			// 200-character message passes and a 201-character one is rejected.
			if (content.length() <= 0) {
				new MessageToast(this, "反馈内容不能为空!", Toast.LENGTH_SHORT).show();
			} else if (content.length() > 200) {
				new MessageToast(this, "反馈内容不能超过200字!", Toast.LENGTH_SHORT).show();
			} else {
				FeedbackSubmitTask feedbackSubmitTask = new FeedbackSubmitTask(this,this,content);
				feedbackSubmitTask.execute((Void) null);
			}
		}
	}
}
