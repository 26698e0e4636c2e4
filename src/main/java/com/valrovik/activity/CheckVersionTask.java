/*
 * Checks the server for a newer app version while SettingActivity shows a loading dialog.
 * onPreExecute creates and shows the dialog, and doInBackground sends a GET with the installed
 * version code and the appkey meta value. onPostExecute closes the dialog and acts on the result
 * code. A newer version is not handled here; the raw response is forwarded to the activity's
 * handler as message 100.
 */
package com.valrovik.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.net.HttpClient;
import com.valrovik.activity.myview.LoadingDialog;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.CommonUtils;

class CheckVersionTask extends AsyncTask<Void, String, String> {
    final SettingActivity activity;

    CheckVersionTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    protected String fetchVersionInfo(Void... params) {
        int vcode = CommonUtils.getVersionCode(this.activity);
        // %d takes the version code. softid and type are fixed at 1.
        String url = String.format("http://server.example/SafeServerTwo/ver?code=%d&softid=1&companykey=" + CommonUtils.getMetaString(this.activity, "appkey") + "&type=1", vcode);
        String result = new HttpClient().get(url);
        Logger.info("SettingActivity", "CheckVisionTask http result ---> " + result);
        return result;
    }

    protected void handleVersionResult(String result) {
        // Dismissed before the switch, so every result code, failures included, closes the dialog.
        // This relies on onPreExecute having set loadingDialog.
        this.activity.loadingDialog.dismiss();
        // 1000: already up to date, 1001: a newer version is available
        switch (CommonUtils.parseResult(result)) {
            case 1000:
                // Update state 0 records that no update is pending.
                MyApplication.getInstance().setUpdateState(0);
                new MessageToast(this.activity, "当前已是最新版本！", Toast.LENGTH_LONG).show();
                break;
            case 1001:
                Message msg = new Message();
                msg.what = 100;
                // The whole response is forwarded so that the activity's handler can read the
                // version details from it.
                msg.obj = result;
                this.activity.handler.sendMessage(msg);
                break;
            default:
                new MessageToast(this.activity, "未检测到版本信息，请稍后再试", Toast.LENGTH_LONG).show();
                break;
        }
        super.onPostExecute(result);
    }

    protected String doInBackground(Void... params) {
        return fetchVersionInfo(params);
    }

    protected void onPostExecute(String result) {
        handleVersionResult(result);
    }

    protected void onPreExecute() {
        this.activity.loadingDialog = LoadingDialog.create(this.activity);
        this.activity.loadingDialog.show();
        super.onPreExecute();
    }
}
