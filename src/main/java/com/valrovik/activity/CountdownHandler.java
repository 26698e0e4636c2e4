/*
 * Updates UnLockActivity's countdown on the UI thread from the ticks that CountdownRunnable sends.
 * Message 1 lowers countdown and shows the new value; message 2 shows the password prompt and
 * hides the number.
 */
package com.valrovik.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler {
    final UnLockActivity activity;

    CountdownHandler(UnLockActivity unLockActivity) {
        this.activity = unLockActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // When countdown is already 0 the tick is ignored. The early return also skips
                // super.handleMessage.
                if (this.activity.countdown - 1 == -1) {
                    return;
                }
                // The text is written before the decrement. For example, countdown 3 displays "2"
                // and then becomes 2.
                this.activity.numText.setText("" + (this.activity.countdown - 1));
                this.activity.countdown--;
                break;
            case 2:
                this.activity.tipText.setTextColor(Color.BLACK);
                this.activity.tipText.setText("请输入4位数字解锁密码");
                this.activity.numText.setVisibility(View.GONE);
                break;
        }
        super.handleMessage(msg);
    }
}
