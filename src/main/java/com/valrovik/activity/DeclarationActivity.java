package com.valrovik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovik.activity.base.ActivityCollector;
import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.ConfirmDialog;
import com.valrovik.activity.myview.ConfirmDialogBuilder;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.SharedPrefs;

/**
 * Agreement screen. It can be left only by accepting with the box ticked, or by confirming refusal
 * in dialog 1.
 */
public class DeclarationActivity extends BaseActivity implements View.OnClickListener {
	private CheckBox agreeCheckBox;

	@Override
	public void initViews() {
		agreeCheckBox = (CheckBox) findViewById(R.id.declaration_checkBox);
		TextView delegateText = (TextView) findViewById(R.id.declaration_btn_delegate);
		Button allowButton = (Button) findViewById(R.id.declaration_btn_allow);
		Button refuseButton = (Button) findViewById(R.id.declaration_btn_refuse);

		delegateText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		delegateText.setTextColor(Color.RED);

		delegateText.setOnClickListener(this);
		allowButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.declaration_btn_delegate:
			// The delegate page is opened without finishing, so returning lands back here.
			intent = new Intent();
			intent.setClass(DeclarationActivity.this, DelegateActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			break;
		case R.id.declaration_btn_allow:
			if (agreeCheckBox.isChecked()) {
				// The acceptance flag is stored before MainActivity is started and this screen is
				// finished.
				SharedPrefs.putJxtValue(DeclarationActivity.this, "declaration", "y");
				intent = new Intent();
				intent.setClass(DeclarationActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				finish();
			} else {
				// Tapping allow without the box ticked only shows a toast and stays here.
				MessageToast messageToast = new MessageToast(
						DeclarationActivity.this,
						"\u8bf7\u9605\u8bfb\u4f7f\u7528\u534f\u8bae,\u5e76\u540c\u610f\u76f8\u5173\u6761\u6b3e",
						Toast.LENGTH_SHORT);
				messageToast.show();
			}
			break;
		case R.id.declaration_btn_refuse:
			this.showDialog(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declaration);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_top);

		this.initViews();
		this.initData();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		ConfirmDialog dialog = null;
		switch (id) {
		case 1:
			// Created once for id 1 and reused on later showDialog calls. Other ids return null.
			ConfirmDialogBuilder builder = new  ConfirmDialogBuilder(DeclarationActivity.this);
			builder.setTitle("\u786e\u8ba4\u9000\u51fa")
					.setMessage("\u60a8\u771f\u7684\u62d2\u7edd\u540c\u610f\u670d\u52a1\u6761\u6b3e\u5e76\u9000\u51fa\u5417\uff1f")
					.setPositiveButton("\u786e\u5b9a",
							new  DeclarationResetListener(
									DeclarationActivity.this))
					.setNegativeButton("\u53d6\u6d88",
							new  DeclarationDismissListener(
									DeclarationActivity.this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/** Refusing the terms leaves the app. */
	public void onDialogConfirm() {
		ActivityCollector.finishAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		// 屏蔽返回键
		case KeyEvent.KEYCODE_BACK:
			// Returning true without finishing swallows the back key.
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
