package com.valrovik.activity;

import android.support.v4.view.ViewPager;

/* 滑动换页时记下当前页并选中对应标签 */
class RecoveryPageChangeListener implements ViewPager.OnPageChangeListener {
	final DataRecoveryActivity activity;

	RecoveryPageChangeListener(DataRecoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		(position == 0 ? activity.smsRadio : activity.contactRadio).setChecked(true);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
