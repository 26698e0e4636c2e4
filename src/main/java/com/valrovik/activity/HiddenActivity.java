package com.valrovik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valrovik.activity.base.BaseActivity;

/**
 * 打开后稍等片刻自行关闭
 */
public class HiddenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler().postDelayed(new HiddenFinishRunnable(this), 1000);
	}

	@Override
	public void onClick(View v) {
	}
}
