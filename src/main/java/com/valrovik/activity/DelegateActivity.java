/*
 * Shows a static agreement screen under the shared title bar and closes it with a reverse slide
 * animation, from the title's left button, the OK button or the hardware back key. The right title
 * button is removed from the layout, and the dialog click callback does nothing.
 */
package com.valrovik.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;

public class DelegateActivity extends BaseActivity implements
		DialogInterface.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delegate);
		initViews();
	}

	public void initViews() {
		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText("使用协议");
		Button title_button = (Button) this.findViewById(R.id.title_button_right);
		title_button.setVisibility(View.GONE);
		Button backButton = (Button) findViewById(R.id.title_button_left);
		backButton.setOnClickListener(this);
		Button okButton = (Button) findViewById(R.id.delegate_btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both registered buttons land here, so any click finishes the screen. The animation
		// override comes right after finish() so it replaces the default exit transition.
		finish();
		overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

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

}
