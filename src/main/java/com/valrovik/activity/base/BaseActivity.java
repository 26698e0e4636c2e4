package com.valrovik.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrovik.activity.R;

/**
 * Common screen: registers itself with ActivityCollector and opens other screens with the enter
 * transition.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	public void initViews() {
	}

	public void initData() {
	}

	public void bindClickListeners() {
	}

	/** Called once the screen's views are looked up. */
	public void onViewsInitialized() {
	}

	public void openActivity(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	}

	public void openIntent(Intent intent) {
		openActivity(intent);
	}

	/** The root of the screen's content. */
	public View getRootView() {
		return findViewById(android.R.id.content);
	}

	public void setBackgroundImage(int resId) {
		getRootView().setBackgroundResource(resId);
	}
}
