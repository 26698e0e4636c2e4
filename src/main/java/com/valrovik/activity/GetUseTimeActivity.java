/*
 * Wires a share view to open ShareActivity, a charge view to raise dialog id 1 through showDialog,
 * and the title's left button to close the screen. onCreateDialog shows the MessageDialog for that
 * id itself and returns null for every id.
 */
package com.valrovik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.MessageDialog;

/**
 * 赚取使用时间界面：分享或充值
 * */
public class GetUseTimeActivity extends BaseActivity implements View.OnClickListener {
	private View chargeView = null; // 充值界面

	private View shareView = null; // 分享界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_use_time);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initViews() {
		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText("赚取时间");
		// The right title button is removed from the layout, leaving only the back button and the
		// centre title.
		Button rightButton = (Button) this.findViewById(R.id.title_button_right);
		rightButton.setVisibility(View.GONE);
		Button backButton = (Button) findViewById(R.id.title_button_left);
		shareView = findViewById(R.id.get_use_time_tuijian_1_3);
		chargeView = findViewById(R.id.get_use_time_tuijian_no_2);

		shareView.setOnClickListener(this);
		// Both views and the back button share onClick, which tells them apart by view id.
		chargeView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// A new dialog is created and shown each time the charge view is clicked.
			MessageDialog dialog = new MessageDialog(this, "您确定要充值？那么请通过电脑访问官方网站（http://www.antitheft.example）进行操作。但是我们推荐您参与分享，通过分享获得使用时间。");
			dialog.show();
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_use_time_tuijian_1_3:
			Intent intent = new Intent(GetUseTimeActivity.this, ShareActivity.class);
			startActivity(intent);
			break;
		case R.id.get_use_time_tuijian_no_2:
			// Id 1 is the only case that onCreateDialog handles.
			showDialog(1);
			break;
		case R.id.title_button_left:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and closes the screen; other keys go to the superclass.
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
