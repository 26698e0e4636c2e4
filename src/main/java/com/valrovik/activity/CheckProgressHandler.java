/*
 * Drives the calibration screen of CheckMainActivity from messages handled on this handler's
 * thread, with each what value standing for one step. Message 1 stops the frame animation, resets
 * the image for the current checkType and starts the rotating "calibrating" view. Messages 2 and 3
 * end that view and show the alert or OK indicator with the String carried in msg.obj. Message 4
 * restores the idle state and may re-enable the keyguard, and message 5 asks DeviceAdminHelper to
 * lock the screen. All changes to the activity's views go through this handler.
 */
package com.valrovik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valrovik.activity.tools.DeviceAdminHelper;

class CheckProgressHandler extends Handler {
    final CheckMainActivity activity;

    CheckProgressHandler(CheckMainActivity checkMainActivity) {
        this.activity = checkMainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Calibration has started. checkType picks the resting frame: 1 is bag, 2 is static
            // and 3 is pocket. Any other value leaves the background unchanged.
            case 1:
                this.activity.checkAnimation.stop();
                switch (this.activity.checkType) {
                    case 1:
                        this.activity.checkImage.setBackgroundResource(R.drawable.image_check_bag1);
                        break;
                    case 2:
                        this.activity.checkImage.setBackgroundResource(R.drawable.image_check_static1);
                        break;
                    case 3:
                        this.activity.checkImage.setBackgroundResource(R.drawable.image_check_pocket1);
                        break;
                }
                // The image is hidden right after its background is reset, so the first frame is
                // what appears when message 4 makes it visible again.
                this.activity.checkImage.setVisibility(View.GONE);
                this.activity.bagIndicator.setVisibility(View.GONE);
                this.activity.pocketIndicator.setVisibility(View.GONE);
                this.activity.staticIndicator.setVisibility(View.GONE);
                this.activity.checkingIndicator.setVisibility(View.VISIBLE);
                this.activity.resultText.setText("正在校正....");
                this.activity.resultText.setVisibility(View.VISIBLE);
                this.activity.checkingImage.startAnimation(this.activity.rotateAnimation);
                this.activity.getRootView().invalidate();
                break;
            case 2:
                this.activity.checkingImage.clearAnimation();
                this.activity.bagIndicator.setVisibility(View.GONE);
                this.activity.pocketIndicator.setVisibility(View.GONE);
                this.activity.staticIndicator.setVisibility(View.GONE);
                this.activity.checkingIndicator.setVisibility(View.GONE);
                this.activity.resultText.setVisibility(View.GONE);
                // msg.obj must be a String here, or the cast throws ClassCastException.
                this.activity.alertText.setText((String) msg.obj);
                this.activity.alertIndicator.setVisibility(View.VISIBLE);
                this.activity.getRootView().invalidate();
                break;
            case 3:
                this.activity.checkingImage.clearAnimation();
                this.activity.bagIndicator.setVisibility(View.GONE);
                this.activity.pocketIndicator.setVisibility(View.GONE);
                this.activity.staticIndicator.setVisibility(View.GONE);
                this.activity.checkingIndicator.setVisibility(View.GONE);
                this.activity.resultText.setVisibility(View.GONE);
                this.activity.okText.setText((String) msg.obj);
                this.activity.okIndicator.setVisibility(View.VISIBLE);
                this.activity.getRootView().invalidate();
                break;
            // Returns the screen to idle: both result indicators are hidden and the check button
            // is usable again.
            case 4:
                this.activity.okIndicator.setVisibility(View.GONE);
                this.activity.alertIndicator.setVisibility(View.GONE);
                this.activity.checkButton.setEnabled(true);
                this.activity.checkButton.setVisibility(View.VISIBLE);
                this.activity.checkImage.setVisibility(View.VISIBLE);
                this.activity.getRootView().invalidate();
                // Only for checkType 1, the shared static keyguardLock is re-enabled and then
                // cleared. This restores the lock screen, and a second message 4 finds null and
                // skips this step.
                if (this.activity.checkType == 1 && CheckMainActivity.keyguardLock != null) {
                    CheckMainActivity.keyguardLock.reenableKeyguard();
                    CheckMainActivity.keyguardLock = null;
                }
                break;
            case 5:
                new DeviceAdminHelper(this.activity).lockScreen();
                break;
        }
        super.handleMessage(msg);
    }
}
