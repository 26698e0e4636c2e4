/*
 * Worker thread that sends the device fingerprint and app key to the VIP-time endpoint. When the
 * call succeeds with a non-empty VIP time, it saves that time as viptime and saves islose as y or
 * n from the parsed close flag.
 */
package com.valrovik.activity;

import com.valrovik.activity.net.ApiClient;
import com.valrovik.activity.net.HttpResponse;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.util.JsonParser;

import java.util.HashMap;

class VipTimeThread extends Thread {
    final SaftHandActivity activity;

    VipTimeThread(SaftHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String imei = CommonUtils.getDeviceFingerprint(activity);
        String companyKey = CommonUtils.getMetaString(activity, "appkey");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("imei", imei);
        params.put("companykey", companyKey);

        ApiClient httpClient = ApiClient.getInstance();
        // The response is read and stored right here on this thread, and no message is sent back
        // to the activity.
        HttpResponse response = httpClient.request(activity, "http://api.example/SafeServerTwo/findUserVipTime", params);

        if (response.isSuccess()) {
            String responseStr = response.getContent();
            String vipTime = JsonParser.parseVipTime(responseStr);
            // An empty VIP time leaves both stored preferences untouched, including any earlier
            // islose value.
            if (vipTime.length() > 0) {
                CommonUtils.setPref(activity, "viptime", vipTime);
                String islose = JsonParser.parseIsClose(responseStr) ? "y" : "n";
                CommonUtils.setPref(activity, "islose", islose);
            }
        }

        super.run();
    }
}
