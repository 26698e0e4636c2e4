/*
 * Main-screen message handler. Codes 11 to 14 animate the help button of the static, charge,
 * pocket or bag mode. Code 1 opens the help page with the error text carried in msg.obj. Code 100
 * handles an update-check response string: status 1001 saves it as updateInfo, shows the update
 * dialog and sets the app update state to 1, and status 1000 sets the state to 0.
 */
package com.valrovik.activity;

import android.os.Handler;
import android.os.Message;

import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.tools.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SaftHandMessageHandler extends Handler {
    final SaftHandActivity activity;

    SaftHandMessageHandler(SaftHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:// 静止模式开关
                activity.anim(activity.staticHelpButton);
                break;
            case 12:// 充电模式开关
                activity.anim(activity.chargeHelpButton);
                break;
            case 13: // 口袋模式开关
                activity.anim(activity.pocketHelpButton);
                break;
            case 14:// 包包模式开关
                activity.anim(activity.bagHelpButton);
                break;
            case 1: {
                String webError = (String) msg.obj;
                activity.openHelpPage(webError);
            }
            break;
            case 100: {
                String ret = (String) msg.obj;
                try {
                    // Malformed text makes this constructor throw JSONException, which is only
                    // printed, so the update state stays unchanged.
                    JSONObject updateObj = new JSONObject(ret);
                    int updateRes = CommonUtils.parseResult(ret);
                    if (updateRes == 1001) {// 更新
                        JSONObject dataObj = updateObj.getJSONObject("data");
                        String url = dataObj.getString("verurl");
                        String descript = dataObj.getString("descript");
                        int isupdate = dataObj.getInt("isupdate");
                        long size = dataObj.getLong("size");
                        String vernum = dataObj.getString("vernum");

                        // The raw response is saved to preferences before the dialog is shown, so
                        // the update details are kept even if the dialog is dismissed.
                        CommonUtils.setPref(activity, "updateInfo", ret);

                        activity.showUpdateDialog(isupdate, descript, size, url, vernum);
                        MyApplication.getInstance().setUpdateState(1);

                    } else if (updateRes == 1000) { // 　不更新
                        MyApplication.getInstance().setUpdateState(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
