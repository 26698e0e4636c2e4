/*
 * Handles the dialog button that starts DownLoadActivity for a new version. It dismisses the
 * dialog first. If the network is available, it passes the url, size and vernum given at
 * construction as extras of the same names; otherwise it only shows a toast asking the user to
 * check the network.
 */
package com.valrovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.CommonUtils;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    private final String url;
    private final long size;
    private final String vernum;

    DownloadClickListener(SettingActivity settingActivity, String url, long size, String vernum) {
        this.activity = settingActivity;
        this.url = url;
        this.size = size;
        this.vernum = vernum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (CommonUtils.isNetworkAvailable(this.activity)) {
            Intent downloadIntent = new Intent(this.activity, DownLoadActivity.class);
            downloadIntent.putExtra("url", this.url);
            downloadIntent.putExtra("size", this.size);
            downloadIntent.putExtra("vernum", this.vernum);
            this.activity.startActivity(downloadIntent);
            // Returns here so that the network toast below appears only when no download was
            // started.
            return;
        }
        new MessageToast(this.activity, "请确认当前网络是否开启", Toast.LENGTH_LONG).show();
    }
}
