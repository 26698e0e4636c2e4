package com.valrovik.activity;

class HiddenFinishRunnable implements Runnable {
    final HiddenActivity activity;

    HiddenFinishRunnable(HiddenActivity hiddenactivity)
    {
        super();
        activity = hiddenactivity;
    }

    @Override
	public void run() {
		activity.finish();
		activity.overridePendingTransition(R.anim.back_enter,
				R.anim.back_exit);
	}
}
