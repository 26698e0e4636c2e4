/*
 * Shows a four-page introduction in a ViewFlipper, paged by horizontal flings. pageIndex tracks
 * the current page alongside the flipper. Flinging past page 4 or before page 1 closes the
 * activity with the back transition, and so does the back key.
 */
package com.valrovik.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.valrovik.activity.base.BaseActivity;

/**
 * 关于保护模式介绍页面
 * 共四页
 */
public class SaftModelsActivity extends BaseActivity implements GestureDetector.OnGestureListener {

	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;
	/** 当前页码 从1开始 */
	private int pageIndex = 1;

	/**
	 * 初始化view
	 */
	public void initViews() {
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		// 手势器
		gestureDetector = new GestureDetector(this);
	}

	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saft_models);
		initViews();
		initData();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {// 手势事件委托给手势识别gestureDetector
		// Every touch goes to the detector, which calls onFling below.
		return gestureDetector.onTouchEvent(event);// 用手势识别来处理
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page with the back animation; any other key is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
			return false;
		}
		return true;
	}

	/** 关闭介绍页面，回到设置 */
	private void closePage() {
		finish();
		overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// 按下
		return false;
	}

	/**
	 * A horizontal move of more than 5 px in either direction turns the page. A smaller or purely
	 * vertical move does nothing but still returns true. Example: on page 4, a left fling raises
	 * pageIndex to 5 and closes the page instead of flipping.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 用户按下屏幕并快速滑动后松开
		if (e1.getX() - e2.getX() > 5) {// 向左翻页
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			// The index changes before the bounds check, so it reaches 5 or 0 only on the way out.
			pageIndex++;
			if (pageIndex > 4) {
				closePage();
			} else {
				viewFlipper.showNext();
			}
		} else if (e1.getX() - e2.getX() < -5) {// 向右翻页
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			pageIndex--;
			if (pageIndex < 1) {
				closePage();
			} else {
				viewFlipper.showPrevious();
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// 长按
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// 拖动手势
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// 按下 暂无轨迹
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 按下后松开
		return false;
	}

}
