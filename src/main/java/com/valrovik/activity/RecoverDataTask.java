/*
 * Background task that sends the given parameters to a URL and, on success, hands the returned
 * records to DataRecoveryActivity. The progress dialog is shown in onPreExecute on the UI thread
 * and the request runs in doInBackground. onPostExecute dismisses the dialog before it takes any
 * branch. A failed HTTP call, a response code other than 1001 and an empty data list each end with
 * a long toast and leave the calling activity open.
 */
package com.valrovik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valrovik.activity.bean.ApiResponse;
import com.valrovik.activity.net.ApiClient;
import com.valrovik.activity.net.HttpResponse;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.util.JsonParser;

import java.util.HashMap;

/* 异步请求数据 */
class RecoverDataTask extends AsyncTask<Void, Void, HttpResponse> {

    private HashMap<String, String> params;
    private Context context;
    private String url;
    final RecoverLoginActivity activity;

    public RecoverDataTask(RecoverLoginActivity activity, Context context,String url, HashMap<String, String> params) {
        this.activity = activity;
        this.context = context;
        this.url = url;
        this.params = params;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog();
        super.onPreExecute();
    }

    @Override
    protected HttpResponse doInBackground(Void... v) {
        return ApiClient.getInstance().request(this.context, url, params);
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        activity.dismissProgressDialog();
        if (result.isSuccess()) {
            ApiResponse apiResponse = JsonParser.parseApiResponse(result.getContent());
            // Only code 1001 counts as success; any other code, 1000 included, goes to the failure
            // toast.
            if (apiResponse.getCode() == 1001) { // 获取数据成功
                if (apiResponse.getData().size() < 1) {
                    new MessageToast(this.context, "没有数据", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(activity, DataRecoveryActivity.class);
                    intent.putExtra("data", apiResponse.getData());
                    activity.openActivity(intent);
                    // The calling activity is finished after the recovery screen opens, so going
                    // back does not return to it.
                    activity.finish();
                }
            } else {// 获取数据失败
                new MessageToast(this.context, "获取数据失败，请重试", Toast.LENGTH_LONG).show();
            }
        } else {
            new MessageToast(this.context, "请求失败，请检查网络", Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(result);
    }
}
