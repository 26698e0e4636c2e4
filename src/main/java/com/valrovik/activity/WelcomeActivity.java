/*
 * Splash screen that loads fade-in and fade-out animations, then posts a message with what 1 to
 * its handler from a background thread. It also initialises the sharing SDK. The back key is
 * consumed so the splash cannot be left that way.
 */
package com.valrovik.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.sharesdk.framework.AbstractWeibo;

import com.valrovik.activity.base.BaseActivity;

public class WelcomeActivity extends BaseActivity implements Runnable  {
	ImageView imageView;
	Context context;
	Animation fadeIn, fadeOut;
	
	final Handler handler = new WelcomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		context = this;
		imageView = (ImageView) this.findViewById(R.id.welcome_imageview);
		fadeIn = AnimationUtils.loadAnimation(context, R.anim.fadein);
		fadeOut = AnimationUtils.loadAnimation(context, R.anim.fadeout);
		
		// The thread only posts the message and ends. The handler was created on the main thread,
		// so the message is handled there, only after onCreate returns and after the SDK is
		// initialised.
		new Thread(this).start();

		AbstractWeibo.initSDK(this);
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// DO NOTHING
			return true;
		}
		default: {
			// Every key except back keeps the base activity's handling.
			return super.onKeyDown(keyCode, event);
		}
		}
	}
}
