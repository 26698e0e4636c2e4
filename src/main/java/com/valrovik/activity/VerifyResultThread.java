package com.valrovik.activity;

/**
 * One calibration: shows "正在校正....", gives the user a moment to put the phone in place while
 * CalibrationSensorListener reads the sensor, then shows what the last reading said and brings the
 * check button back. Leaving the screen ends it.
 */
class VerifyResultThread extends Thread {
	static final String[] OK_TEXT = { "", "校正成功，包包模式可以正常使用", "校正成功，静止模式可以正常使用",
			"校正成功，口袋模式可以正常使用" };
	static final String[] ALERT_TEXT = { "", "校正失败，请把手机放入包中再试", "校正失败，请把手机平放不要移动再试",
			"校正失败，请把手机放入口袋再试" };
	/** 放置手机的时间 */
	static final int WAIT_MS = 3000;
	final CheckMainActivity activity;

	VerifyResultThread(CheckMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int type = activity.checkType;
		activity.stepPhase = 1;
		activity.checkHandler.sendEmptyMessage(1);
		if (type == 1) {
			// 包包模式：锁屏后在黑暗中读取光线
			activity.checkHandler.sendEmptyMessage(5);
		}
		for (int waited = 0; waited < WAIT_MS; waited += 100) {
			if (activity.userExited) {
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (activity.userExited) {
			return;
		}
		if (type == 1) {
			activity.disableKeyguardAndWake();
		}
		boolean ok = activity.resultPhase == 1;
		activity.stepPhase = 2;
		activity.resetState();
		activity.checkHandler.sendMessage(activity.createMessage(ok ? 3 : 2,
				ok ? OK_TEXT[type] : ALERT_TEXT[type]));
		activity.checkHandler.sendEmptyMessageDelayed(4, 2000);
	}
}
