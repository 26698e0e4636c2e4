/*
 * Runs user-center work on the UI thread. Messages 1 to 3 start a BackupTask with that number as
 * its mode, and message 10, sent by FetchVipTimeThread, shows the cached VIP time.
 */
package com.valrovik.activity;

import android.os.Handler;
import android.os.Message;

import com.valrovik.activity.tools.CommonUtils;

class UserCenterHandler extends Handler {
    final UserCenterActivity activity;

    UserCenterHandler(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                new BackupTask(this.activity, 1).execute((Void[]) null);
                break;
            case 2:
                new BackupTask(this.activity, 2).execute((Void[]) null);
                break;
            case 3:
                new BackupTask(this.activity, 3).execute((Void[]) null);
                break;
            case 10:
                // An empty "viptime" leaves the end-time text as it was.
                String timeText = CommonUtils.getPref(this.activity, "viptime");
                if (timeText.length() > 0) {
                    // An "islose" value of "y" shows the stored date. Any other value, including
                    // "n", shows an expired notice in red.
                    if (CommonUtils.getPref(this.activity, "islose").equals("y")) {
                        this.activity.endTimeText.setText(timeText);
                        break;
                    }
                    this.activity.endTimeText.setText("时间已到期");
                    this.activity.endTimeText.setTextColor(this.activity.getResources().getColor(R.color.text_color_red));
                    break;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
