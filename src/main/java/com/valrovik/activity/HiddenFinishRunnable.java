/*
 * When run, finishes the hidden activity and applies the back enter and exit transition
 * animations.
 */
package com.valrovik.activity;

class HiddenFinishRunnable implements Runnable {
    final HiddenActivity activity;

    HiddenFinishRunnable(HiddenActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
	public void run() {
		activity.finish();
		activity.overridePendingTransition(R.anim.back_enter,
				R.anim.back_exit);
	}
}
