/*
 * Runs a four-page swipe guide in a ViewFlipper. Touches on the flipper go to a GestureDetector,
 * and onFling moves pageIndex between 0 and 3, flips with matching slide animations and lights the
 * matching one of four indicator dots. A forward swipe on the last page ends the guide, first
 * opening DeclarationActivity unless the isIntroduce preference is "y". onDestroy writes "n" to
 * that preference, and onKeyDown reads it to decide whether back may close the screen.
 */
package com.valrovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.valrovik.activity.tools.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用说明界面，滑动
 * */
public class IntroduceActivity extends Activity implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, android.view.View.OnTouchListener {
	private LayoutInflater inflater;
	private List pages;
	/**
	 * Index of the visible page, kept in step with the flipper by onFling; it ranges from 0 to 3.
	 */
	private int pageIndex = 0;
	private GestureDetector gestureDetector;
	private ViewFlipper viewFlipper;

	private ImageView pointView1;

	private ImageView pointView2;
	private ImageView pointView3;
	private ImageView pointView4;

	private Context context; // 上下文

	private void initViews() {
		// Writes count = 1 to the private "bm" preferences each time the guide is created;
		// commit() writes synchronously.
		SharedPreferences.Editor e = getSharedPreferences("bm",
				Context.MODE_PRIVATE).edit();
		e.putInt("count", 1);
		e.commit();
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		pages = new ArrayList();
		inflater = getLayoutInflater();
		pages.add(inflater.inflate(R.layout.introduce1, null));
		pages.add(inflater.inflate(R.layout.introduce2, null));
		pages.add(inflater.inflate(R.layout.introduce3, null));

		pages.add(inflater.inflate(R.layout.introduce4, null));

		pointView1 = (ImageView) findViewById(R.id.point01);
		pointView2 = (ImageView) findViewById(R.id.point02);
		pointView3 = (ImageView) findViewById(R.id.point03);
		pointView4 = (ImageView) findViewById(R.id.point04);

		// The one-argument constructor takes this activity as the gesture listener and, because
		// the activity also implements OnDoubleTapListener, as the double-tap listener too.
		gestureDetector = new GestureDetector(this);

		// Being long-clickable makes the flipper claim the down event, so it keeps receiving the
		// move and up events of a swipe, which onTouch forwards to the detector.
		viewFlipper.setLongClickable(true);
		viewFlipper.setOnTouchListener(this);
	}

	// 定义从右侧进入的动画效果
	protected Animation slideInFromRight() {
		// Starts one parent width to the right (+1.0) and ends at 0, so the incoming page slides
		// in from the right over 500 ms, speeding up as it goes.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT
						, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	// 定义从左侧退出的动画效果
	protected Animation slideOutToLeft() {
		// Uses the same 500 ms accelerating slide; moving x from 0 to -1.0 carries the outgoing
		// page one parent width to the left. The two methods below mirror this pair for the
		// opposite direction.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	// 定义从左侧进入的效果
	protected Animation slideInFromLeft() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT
						, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	// 定义从右侧退出的效果
	protected Animation slideOutToRight() {
		Animation outToRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT
						, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outToRight.setDuration(500);
		outToRight.setInterpolator(new AccelerateInterpolator());
		return outToRight;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		context = this;

		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes "n" for isIntroduce; with that value, a later guide opens DeclarationActivity at
		// its end and does not close on back.
		SharedPrefs.putJxtValue(getApplicationContext(), "isIntroduce", "n");

	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {

		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts as a forward swipe when the finger travels more than 100 px to the left
		// at over 200 px/s horizontally. For example, a start at x=500 and an end at x=350 is 150
		// px and advances a page if fast enough. Shorter or slower flings change nothing but still
		// refresh the dots.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {

			if (pageIndex < 3) {
				pageIndex++;
				viewFlipper.setInAnimation(slideInFromRight());
				viewFlipper.setOutAnimation(slideOutToLeft());
				viewFlipper.showNext();
			} else if (pageIndex == 3) {
				if (!SharedPrefs.getJxtValue(getApplicationContext(),
						"isIntroduce").equals("y")) {
					startActivity(new Intent(this, DeclarationActivity.class));
					this.overridePendingTransition(R.anim.anim_enter,
							R.anim.anim_exit);
				}
				finish();
			}

		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			if (pageIndex > 0) {
				pageIndex--;
				viewFlipper.setInAnimation(slideInFromLeft());
				viewFlipper.setOutAnimation(slideOutToRight());
				viewFlipper.showPrevious();
			}

		}
		// Exactly one dot gets point_p, matching pageIndex; the other three get point_n.
		if (pageIndex == 0) {
			pointView1.setBackgroundResource(R.drawable.point_p);
			pointView2.setBackgroundResource(R.drawable.point_n);
			pointView3.setBackgroundResource(R.drawable.point_n);
			pointView4.setBackgroundResource(R.drawable.point_n);

		} else if (pageIndex == 1) {
			pointView1.setBackgroundResource(R.drawable.point_n);
			pointView2.setBackgroundResource(R.drawable.point_p);
			pointView3.setBackgroundResource(R.drawable.point_n);
			pointView4.setBackgroundResource(R.drawable.point_n);

		} else if (pageIndex == 2) {
			pointView1.setBackgroundResource(R.drawable.point_n);
			pointView2.setBackgroundResource(R.drawable.point_n);
			pointView3.setBackgroundResource(R.drawable.point_p);
			pointView4.setBackgroundResource(R.drawable.point_n);

		} else if (pageIndex == 3) {
			pointView1.setBackgroundResource(R.drawable.point_n);
			pointView2.setBackgroundResource(R.drawable.point_n);
			pointView3.setBackgroundResource(R.drawable.point_n);
			pointView4.setBackgroundResource(R.drawable.point_p);

		}
		return false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// 监听back按键
		String isIntroduce = SharedPrefs.getJxtValue(getApplicationContext(), "isIntroduce");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the guide only when isIntroduce is "y"; otherwise the method returns
			// false without calling super, so it does not finish the screen. Every non-back key is
			// consumed with true and never reaches super.
			if (isIntroduce.equals("y")) {
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			} else {
				result = false;
			}
		}
		return result;

	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The detector's result becomes the touch result; the gesture callbacks other than onFling
		// all report false.
		return this.gestureDetector.onTouchEvent(event);
	}
}
