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
        String IMEI = CommonUtils.getDeviceFingerprint(activity);
        String CompanyKey = CommonUtils.getMetaString(activity, "appkey");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("imei", IMEI);
        params.put("companykey", CompanyKey);

        ApiClient httpClient = ApiClient.getInstance();
        HttpResponse httpResponse = httpClient.request(activity, "http://api.example/SafeServerTwo/findUserVipTime", params);

        if (httpResponse.isSuccess()) {
            String responseStr = httpResponse.getContent();
            String vipTime = JsonParser.parseVipTime(responseStr);
            if (vipTime.length() > 0) {
                CommonUtils.setPref(activity, "viptime", vipTime);
                String islose = JsonParser.parseIsClose(responseStr) ? "y" : "n";
                CommonUtils.setPref(activity, "islose", islose);
            }
        }

        super.run();
    }
}
