package com.valrovik.activity;

import android.view.View;

import com.valrovik.activity.base.BaseActivity;

public class ShareActivity extends BaseActivity {

	@Override
	public void onClick(View v) {
	}
}
