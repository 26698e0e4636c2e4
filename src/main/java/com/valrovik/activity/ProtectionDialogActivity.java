/*
 * Shows a two-button protection-mode prompt. Confirming shows a warning toast and posts
 * ProtectionLockRunnable to run after 6000 ms. Cancelling maps the running safety mode to a
 * service action and starts MainService with state "n". Back finishes the screen with the back
 * animations. onCreate sets the layout before binding the buttons, because findViewById needs the
 * inflated views.
 */
package com.valrovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.service.MainService;

/**
 * 保护模式提示：确定后延时锁定，取消则向服务发送当前的安全动作。
 */
public class ProtectionDialogActivity extends BaseActivity{


	/**
	 * Modes bagsaft, chargsaft, pocketsaft and staticsaft map to their ACTION_SAFE_* names. A
	 * null, empty or unknown mode leaves the action empty, and the service is still started with
	 * it.
	 */
	private void sendSafeAction(){
	    String action = "";
	    String type = MyApplication.getRunningSaft();
	    if( type != null && type.length() > 0) {
            if (type.equals("bagsaft"))
                action = "ACTION_SAFE_BAG";
            else if (type.equals("chargsaft"))
                action = "ACTION_SAFE_CHARGING";
            else if (type.equals("pocketsaft"))
                action = "ACTION_SAFE_POCKET";
            else if (type.equals("staticsaft"))
                action = "ACTION_SAFE_LAYUP";
        }
        Bundle bundle = new Bundle();
        bundle.putString("action",action);
        bundle.putString("state","n");
        startService(new Intent(this, MainService.class).putExtras(bundle));

	}
	@Override
	public void initData() {


	}

	@Override
	public void bindClickListeners() {
		Button ok = (Button) findViewById(R.id.dialog_button_ok);
		Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_button_ok:
				MessageToast mt = new MessageToast(ProtectionDialogActivity.this,
						"保护模式继续开启,6秒后程序将被锁定.", Toast.LENGTH_LONG);
				mt.show();

				// The posted runnable holds the activity and is not removed anywhere here, so the
				// lock check still runs 6 seconds later even if the prompt is closed in the
				// meantime.
				Handler handler = new Handler();
				handler.postDelayed(new ProtectionLockRunnable(ProtectionDialogActivity.this), 6000);
				break;
			case R.id.dialog_button_cancel:
				sendSafeAction();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		bindClickListeners();
		initData();
	}
}
