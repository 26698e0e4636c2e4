/*
 * Watches SMS changes after the user shares by text message, and credits VIP time once the share
 * text is found. On each change it reads the first outbox row. If that row's body contains the
 * share_message string and a user is logged in, it starts AddVipTimeTask with share id "4". Once a
 * row has been read, it unregisters itself through activity.smsObserver, whether or not the text
 * matched.
 */
package com.valrovik.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.valrovik.activity.bean.UserInfo;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.tools.CommonUtils;

final class SmsSentObserver extends ContentObserver {
    final ShareDetailActivity activity;

    public SmsSentObserver(ShareDetailActivity shareDetailActivity, Handler handler) {
        super(handler);
        this.activity = shareDetailActivity;
    }

    private void checkSentSms() {
        Cursor cursor = this.activity.getContentResolver().query(Uri.parse("content://sms/outbox"), null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Only the first row is checked, in whatever order the provider returns, since no sort
            // order is given.
            String content = cursor.getString(cursor.getColumnIndex("body"));
            UserInfo userInfo = CommonUtils.getUserInfo(this.activity);
            if (content.contains((String) this.activity.getText(R.string.share_message)) && userInfo != null) {
                new AddVipTimeTask(this.activity, this.activity, "4").execute((Void) null);
            }
            Logger.info("SMSService", "Sent SMS:" + content);
            // Unregistered even when the body does not match, so a non-matching first outbox row
            // ends the watch.
            this.activity.getContentResolver().unregisterContentObserver(this.activity.smsObserver);
        }
        // The cursor is closed on both paths, including when the outbox is empty.
        if (cursor != null) {
            cursor.close();
        }
    }

    public void onChange(boolean selfChange) {
        checkSentSms();
    }
}
