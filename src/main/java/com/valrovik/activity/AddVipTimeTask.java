/*
 * Asks the server to credit VIP time for a finished share and stores the result. doInBackground
 * builds a GET URL from the device fingerprint, the manifest "appkey" meta value and the share id,
 * and returns the raw response. onPostExecute runs on the UI thread and passes that response to
 * handleResult, which switches on the code that CommonUtils.parseResult extracts. Only code 1001
 * changes state, by writing the "viptime" and "islose" preferences that the user center reads;
 * every other code only logs or shows a toast.
 */
package com.valrovik.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valrovik.activity.net.HttpClient;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.tools.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddVipTimeTask extends AsyncTask<Void, Void, String> {
    final ShareDetailActivity activity;
    Context context;
    /**
     * Sent as the shareid parameter. Callers pass "1", "2" or "3" for a platform share and "4" for
     * an SMS share.
     */
    String shareId;

    public AddVipTimeTask(ShareDetailActivity shareDetailActivity, Context context, String shareId) {
        this.activity = shareDetailActivity;
        this.context = context;
        this.shareId = shareId;
    }

    protected String requestVipTime(Void... params) {
        // String.format fills only the two %s slots: first the device fingerprint as imei, then
        // shareId. The appkey value is joined into the pattern before formatting.
        String url = String.format("http://server.example/SafeServerTwo/addVipTime?imei=%s&companykey=" + CommonUtils.getMetaString(this.activity, "appkey") + "&shareid=%s", CommonUtils.getDeviceFingerprint(this.context), this.shareId);
        Logger.info("dev", "url------------->>>" + url);
        return new HttpClient().get(url);
    }

    protected void handleResult(String result) {
        Logger.info("dev", "LoginAsyncTask resultStr -- > " + result);
        switch (CommonUtils.parseResult(result)) {
            case 1000:
                Logger.info("ShareDetailActivity", "失败");
                break;
            case 1001:
                String days = null;
                boolean islose = false;
                // If parsing fails, days stays null and islose stays false, and both values are
                // still written below, so "islose" is stored as "n".
                try {
                    JSONObject jObjData = new JSONObject(result);
                    days = jObjData.getString("data");
                    islose = jObjData.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonUtils.setPref(this.activity, "viptime", days);
                // Stored as the strings "y" or "n". UserCenterHandler compares this value with "y"
                // to choose between showing the date and showing an expired notice.
                CommonUtils.setPref(this.activity, "islose", islose ? "y" : "n");
                new MessageToast(this.context, "恭喜您，获得一个月的使用时间!", Toast.LENGTH_SHORT).show();
                break;
            case 1002:
                Logger.info("ShareDetailActivity", "IMEI号不符合规则");
                break;
            case 1014:
                Logger.info("ShareDetailActivity", "根据IMEI号与厂商号找不到数据");
                break;
            case 1025:
                Logger.info("ShareDetailActivity", "微博编号找不到");
                break;
            case 1027:
                new MessageToast(this.context, "分享是一种快乐，谢谢你的分享！", Toast.LENGTH_SHORT).show();
                break;
            default:
                new MessageToast(this.context, "网络问题,请稍后再试", Toast.LENGTH_SHORT).show();
                break;
        }
        super.onPostExecute(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on a worker thread, so the blocking HTTP call in requestVipTime stays off the UI
     * thread.
     */
    protected String doInBackground(Void... params) {
        return requestVipTime(params);
    }

    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
