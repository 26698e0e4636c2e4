/*
 * Starts a download in MainService from the size, url and vernum extras of the launching intent,
 * and shows it in a progress bar and a text view. onCreate registers a broadcast receiver first,
 * then looks up the views, then hands the request to the service, so the receiver already exists
 * when the service starts. The receiver is built with this activity and is unregistered in
 * onDestroy.
 */
package com.valrovik.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.broadcast.ReceiverConfig;
import com.valrovik.activity.service.MainService;
import com.valrovik.activity.tools.CommonUtils;

public class DownLoadActivity extends BaseActivity implements View.OnClickListener {
	private BroadcastReceiver receiver = new DownloadProgressReceiver(this);
	private long size;
	ProgressBar progressBar;
	TextView downloadText;
	private String vernum;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download);
		initialize();
	}

	private void initialize() {
		registerDownloadReceiver();
		findViews();
		requestDownload();
	}

	private void findViews() {

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		downloadText = (TextView) findViewById(R.id.download_text);
	}

	private void registerDownloadReceiver() {
		CommonUtils.registerReceiver(new ReceiverConfig(this, receiver,
				new String[] { "com.valrovik.activity.DownLoadActivity" }));
	}

	public void requestDownload() {
		Intent intent = getIntent();

		// Falls back to 1 when the launching intent carries no size extra; url and vernum become
		// null if absent.
		size = intent.getLongExtra("size", 1);
		url = intent.getStringExtra("url");
		vernum = intent.getStringExtra("vernum");
		Bundle b = new Bundle();
		b.putString("action", "ACTION_DOWN");
		b.putLong("size", size);
		b.putString("url", url);
		b.putString("vernum", vernum);
		startDownloadService(b);
	}

	public void startDownloadService(Bundle b) {
		Intent i = new Intent(this, MainService.class);
		i.putExtras(b);
		startService(i);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// 监听back按键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		} else {
			// Only the back key is handled here; every other key goes to the superclass.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onDestroy() { 
		//反注册广播接收器
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
