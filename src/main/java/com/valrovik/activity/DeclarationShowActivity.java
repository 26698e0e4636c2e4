package com.valrovik.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;

/**
 * Read-only view of the declaration. Every registered click closes it.
 */
public class DeclarationShowActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.title_text_center)).setText("\u514d\u8d23\u58f0\u660e");
		((Button) findViewById(R.id.title_button_right)).setVisibility(View.GONE);
		((Button) findViewById(R.id.title_button_left)).setOnClickListener(this);
		((Button) findViewById(R.id.declaration_show_btn_ok)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click, from the title back button or the ok button, closes the screen with the back
		// animation.
		this.finish();
		this.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.declaration_show);
		this.initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		// The back key behaves the same as the buttons, and the event is consumed.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			this.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
