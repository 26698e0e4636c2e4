package com.valrovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;

/**
 * Lists the three calibration modes. Each button opens CheckMainActivity with a "type" extra.
 */
public class CheckListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_top);

		this.initViews();
		this.initData();
	}

	@Override
	public void initViews() {
		((Button) findViewById(R.id.title_button_right)).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title_text_center)).setText("\u6a21\u5f0f\u6821\u6b63");

		Button leftButton = (Button) findViewById(R.id.title_button_left);
		leftButton.setText(" \u8fd4\u56de");
		Button staticButton = (Button) findViewById(R.id.check_btn_static);
		Button pocketButton = (Button) findViewById(R.id.check_btn_pocket);
		Button bagButton = (Button) findViewById(R.id.check_btn_bag);

		staticButton.setOnClickListener(this);
		pocketButton.setOnClickListener(this);
		bagButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The type values must match the branches in CheckMainActivity: 1 is bag, 2 is static, 3
		// is pocket.
		case R.id.check_btn_static:
			intent = new Intent(CheckListActivity.this, CheckMainActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.check_btn_pocket:
			intent = new Intent(CheckListActivity.this, CheckMainActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.check_btn_bag:
			intent = new Intent(CheckListActivity.this, CheckMainActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.title_button_left:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		}
	}
}
