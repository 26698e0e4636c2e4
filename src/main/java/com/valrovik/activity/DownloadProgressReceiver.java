/*
 * Handles download broadcasts for the download screen. It acts only on extras whose "action" is
 * "ACTION_DOWN", and the "actiondownload" key picks the case. A progress update sets the bar and
 * the percentage label. A completion message registers the activity, finishes all collected
 * activities, shows a toast and clears the stored update info.
 */
package com.valrovik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valrovik.activity.base.ActivityCollector;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.SharedPrefs;

class DownloadProgressReceiver extends BroadcastReceiver {
    final DownLoadActivity activity;

    DownloadProgressReceiver(DownLoadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = bundle.getString("action");
		if (action.equals("ACTION_DOWN")) {

			String actiondownload = bundle.getString("actiondownload");

			if (actiondownload.equals("actiondownloading")) {

				int downLoadFileSize = bundle.getInt("downLoadFileSize");
				int fileSize = bundle.getInt("fileSize");
				// The percentage is an integer computed by multiplying before dividing, so 512 of
				// 2048 bytes gives 51200 / 2048 = 25 instead of truncating the fraction to 0.
				activity.progressBar.setProgress(downLoadFileSize * 100 / fileSize);
				activity.downloadText.setText((downLoadFileSize * 100 / fileSize) + "%");
			} else if (actiondownload.equals("actionover")) {
				// 下载完成
				ActivityCollector.addActivity(activity);
				ActivityCollector.finishAll();
				new MessageToast(activity,"下载完成！",Toast.LENGTH_SHORT).show();
				SharedPrefs.putJxtValue(activity, "updateInfo", null);
			}
		}
	}
}
