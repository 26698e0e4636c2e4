/*
 * Shows the help image for one protection mode and records in preferences that this help was seen.
 * The mode comes in the "data" extra. initData sets the matching help_* pref to "y" and picks the
 * background, and the confirm button sets a result code before finishing, which SaftHandActivity
 * turns into a handler message.
 */
package com.valrovik.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.tools.CommonUtils;

/**
 * 保护模式帮助页面
 * 依据不同保护模式显示不同的帮助图片，并记录该帮助已查看。
 *
 */
public class SaftHelpActivity extends BaseActivity {
	private View mainView;
	private Button btn;
	private String helpType;

	public void initViews() {
		mainView = findViewById(R.id.mainview);
		btn = (Button) findViewById(R.id.iknow);
		btn.setOnClickListener(this);
	}

	public void initData() {
		helpType = getIntent().getStringExtra("data");
		// SaftHandActivity reads these help_* keys to hide its help buttons; charging uses
		// help_chary.
		if (helpType.equals("bagsaft")) {
			CommonUtils.setPref(this, "help_bag", "y");
			mainView.setBackgroundResource(R.drawable.help_bag);
		} else if (helpType.equals("chargsaft")) {
			CommonUtils.setPref(this, "help_chary", "y");
			mainView.setBackgroundResource(R.drawable.help_charg);
		} else if (helpType.equals("pocketsaft")) {
			CommonUtils.setPref(this, "help_pocket", "y");
			mainView.setBackgroundResource(R.drawable.help_pocket);
		} else if (helpType.equals("staticsaft")) {
			CommonUtils.setPref(this, "help_static", "y");
			mainView.setBackgroundResource(R.drawable.help_static1);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iknow:
			// Result codes are static 1, charging 2, pocket 3 and bag 4, as decoded in
			// SaftHandActivity.onActivityResult.
			if (helpType.equals("bagsaft")) {
				setResult(4);
			} else if (helpType.equals("chargsaft")) {
				setResult(2);
			} else if (helpType.equals("pocketsaft")) {
				setResult(3);
			} else if (helpType.equals("staticsaft")) {
				setResult(1);
			}
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.debug("HelpActivity", "onCreate start");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saft_help);
		initViews();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the page is left only through the confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
