/*
 * Settings-screen message handler. Code 0 shows a root-permission failure dialog (it is sent by
 * the root check thread), and codes 1 and 2 open the safety-models and questions screens with the
 * enter and exit animations. Code 100 reads update details from a JSON string in msg.obj.
 */
package com.valrovik.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.myview.MessageDialog;
import com.valrovik.activity.tools.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SettingMessageHandler extends Handler {
    final SettingActivity activity;

    SettingMessageHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                new MessageDialog(activity, "获取root权限失败!").show();
                break;

            case 1:
                activity.startActivity(new Intent(activity, SaftModelsActivity.class));
                activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case 2:
                activity.startActivity(new Intent(activity, QuestionsActivity.class));
                activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case 100: {
                String ret = (String) msg.obj;
                try {
                    // Unlike the main-screen handler, this one does not check the status code: any
                    // response with a data object is treated as an available update, saved as
                    // updateInfo and shown.
                    JSONObject updateObj = new JSONObject(ret);
                    JSONObject dataObj = updateObj.getJSONObject("data");
                    String url = dataObj.getString("verurl");
                    String descript = dataObj.getString("descript");
                    int isupdate = dataObj.getInt("isupdate");
                    long size = dataObj.getLong("size");
                    String vernum = dataObj.getString("vernum");
                    CommonUtils.setPref(activity, "updateInfo", ret);
                    activity.showUpdateDialog(isupdate, descript, size, url, vernum);
                    // A missing field throws JSONException before the state is set to 1, so a
                    // partial response changes nothing beyond printing the stack trace.
                    MyApplication.getInstance().setUpdateState(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
