/*
 * Runs on a worker thread to ask the server for this device's VIP end time and cache it. It posts
 * the device fingerprint and appkey through ApiClient. On a successful response with a non-empty
 * parsed time, it stores the "viptime" and "islose" preferences and then sends message 10, so
 * UserCenterHandler redraws the end time on the UI thread.
 */
package com.valrovik.activity;

import com.valrovik.activity.net.ApiClient;
import com.valrovik.activity.net.HttpResponse;
import com.valrovik.activity.util.JsonParser;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.tools.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class FetchVipTimeThread extends Thread {
    final UserCenterActivity activity;

    FetchVipTimeThread(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public void run() {
        String fingerprint = CommonUtils.getDeviceFingerprint(this.activity);
        String companykey = CommonUtils.getMetaString(this.activity, "appkey");
        String url = "http://server.example/SafeServerTwo/findUserVipTime";
        Map<String, String> params = new HashMap();
        params.put("imei", fingerprint);
        params.put("companykey", companykey);
        // This request blocks, which is why the work runs on this thread and not on the UI thread.
        HttpResponse result = ApiClient.getInstance().request(this.activity, url, params);
        Logger.info("dev", "result------------>>" + result);
        if (result.isSuccess()) {
            String vipTime = JsonParser.parseVipTime(result.getContent());
            // An empty parsed time leaves the stored preferences untouched and sends no message.
            if (vipTime.length() > 0) {
                CommonUtils.setPref(this.activity, "viptime", vipTime);
                CommonUtils.setPref(this.activity, "islose", JsonParser.parseIsClose(result.getContent()) ? "y" : "n");
                this.activity.handler.sendEmptyMessage(10);
            }
        }
        super.run();
    }
}
