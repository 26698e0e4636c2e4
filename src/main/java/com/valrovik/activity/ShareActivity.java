/*
 * Lists the share targets and opens ShareDetailActivity with the chosen one's type code in the
 * "shareType" extra. The back button closes the screen with the back transition.
 */
package com.valrovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;

/**
 * 分享方式：新浪微博、腾讯微博、QQ空间、短信，各自打开分享详情
 * */
public class ShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		((TextView) findViewById(R.id.title_text_center)).setText("分享");
		findViewById(R.id.title_button_right).setVisibility(View.GONE);
		// The left title button and the four targets share one listener. The right title button is
		// hidden, so it is not registered.
		int[] ids = { R.id.title_button_left, R.id.share_sina, R.id.share_tencent, R.id.share_qzone, R.id.share_sms };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int shareType;
		// Codes 1, 2 and 5 index NAMES and drive the switch in ShareDetailActivity, and SMS uses
		// its constant 4. Of the registered views, only the left title button reaches default.
		switch (v.getId()) {
		case R.id.share_sina:
			shareType = 1;
			break;
		case R.id.share_tencent:
			shareType = 2;
			break;
		case R.id.share_qzone:
			shareType = 5;
			break;
		case R.id.share_sms:
			shareType = ShareDetailActivity.SHARE_SMS;
			break;
		default:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			return;
		}
		openActivity(new Intent(this, ShareDetailActivity.class).putExtra("shareType", shareType));
	}
}
