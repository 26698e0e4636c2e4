package com.valrovik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valrovik.activity.tools.SharedPrefs;

/**
 * Plays the splash (1 fade in, 2 fade out), then 3 opens the guide on the first run, the terms
 * while they are not accepted, else the home screen, and closes the splash.
 */
class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.imageView.startAnimation(activity.fadeIn);
			sendEmptyMessageDelayed(2, activity.fadeIn.getDuration());
			break;
		case 2:
			activity.imageView.startAnimation(activity.fadeOut);
			sendEmptyMessageDelayed(3, activity.fadeOut.getDuration());
			break;
		case 3:
			Class<?> next;
			if (activity.getSharedPreferences("bm", Context.MODE_PRIVATE).getInt("count", 0) == 0) {
				next = IntroduceActivity.class;
			} else if (!"y".equals(SharedPrefs.getJxtValue(activity, "declaration"))) {
				next = DeclarationActivity.class;
			} else {
				next = MainActivity.class;
			}
			activity.openActivity(new Intent(activity, next));
			activity.finish();
			break;
		}
	}
}
