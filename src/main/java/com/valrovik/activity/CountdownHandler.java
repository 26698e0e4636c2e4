package com.valrovik.activity;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final UnLockActivity activity;

    CountdownHandler(UnLockActivity unLockActivity) {
        this.activity = unLockActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.activity.countdown - 1 == -1) {
                    return;
                }
                this.activity.numText.setText("" + (this.activity.countdown - 1));
                UnLockActivity unLockActivity = this.activity;
                unLockActivity.countdown--;
                break;
            case 2:
                this.activity.tipText.setTextColor(-16777216);
                this.activity.tipText.setText("请输入4位数字解锁密码");
                this.activity.numText.setVisibility(8);
                break;
        }
        super.handleMessage(msg);
    }
}
