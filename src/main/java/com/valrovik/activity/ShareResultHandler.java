/*
 * Shows the outcome of a share on the UI thread: 1 means success, 2 cancelled and 3 error. On
 * success with a logged-in user, it also starts AddVipTimeTask with a share id chosen by platform.
 */
package com.valrovik.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.CommonUtils;

class ShareResultHandler extends Handler {
    final ShareDetailActivity activity;

    ShareResultHandler(ShareDetailActivity shareDetailActivity) {
        this.activity = shareDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                new MessageToast(this.activity.getApplicationContext(), "分享成功!", Toast.LENGTH_SHORT).show();
                // Without stored user info, the success toast still shows but no VIP time is
                // requested.
                if (CommonUtils.getUserInfo(this.activity) != null) {
                    // Maps shareType to the server's share id: 1 (Sina Weibo) sends "2", 2
                    // (Tencent Weibo) sends "1" and 5 (QZone) sends "3". SmsSentObserver sends "4"
                    // for an SMS share.
                    switch (this.activity.shareType) {
                        case 1:
                            new AddVipTimeTask(this.activity, this.activity, "2").execute((Void) null);
                            break;
                        case 2:
                            new AddVipTimeTask(this.activity, this.activity, "1").execute((Void) null);
                            break;
                        case 5:
                            new AddVipTimeTask(this.activity, this.activity, "3").execute((Void) null);
                            break;
                    }
                }
                break;
            case 2:
                new MessageToast(this.activity.getApplicationContext(), "分享取消！", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                new MessageToast(this.activity.getApplicationContext(), "微博分享出错啦，明天试试吧！现在去网站分享也可以获赠同样使用时间哦!赶快分享吧!", Toast.LENGTH_SHORT).show();
                break;
        }
        super.handleMessage(msg);
    }
}
