/*
 * Dialog button handler that dismisses its dialog and then, if CommonUtils reports a network
 * connection, opens DownLoadActivity with the download address, size and version number it was
 * built with. Without a connection it shows a long toast asking the user to check that the network
 * is on, and no download screen opens.
 */
package com.valrovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.CommonUtils;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    final SaftHandActivity activity;

    private final String url;
    private final long size;
    private final String vernum;

    DownloadDialogClickListener(SaftHandActivity activity, String url, long size, String vernum) {
        this.activity = activity;
        this.url = url;
        this.size = size;
        this.vernum = vernum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing comes first, so the dialog closes whether or not the download can start.
        dialog.dismiss();
        if (!CommonUtils.isNetworkAvailable(activity)) {
            new MessageToast(activity, "请确认当前网络是否开启", Toast.LENGTH_LONG).show();
        } else {
            Intent i = new Intent(activity, DownLoadActivity.class);
            i.putExtra("url", url);
            i.putExtra("size", size);
            i.putExtra("vernum", vernum);
            activity.startActivity(i);
        }
    }
}
