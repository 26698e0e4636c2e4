/*
 * Runs a background loop that ticks once a second while UnLockActivity.countdown is positive,
 * sending message 1 to the activity's handler. When countdown reaches 0 it sends message 2 and
 * ends.
 */
package com.valrovik.activity;

import android.os.Message;

public class CountdownRunnable implements Runnable {
    final UnLockActivity activity;

    public CountdownRunnable(UnLockActivity unLockActivity) {
        this.activity = unLockActivity;
    }

    public void run() {
        while (true) {
            try {
                // Only the handler decrements countdown, so this loop ends only once those tick
                // messages have been processed.
                if (this.activity.countdown > 0) {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    this.activity.handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    this.activity.handler.sendMessage(msg);
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
