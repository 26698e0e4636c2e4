/*
 * Sends the feedback text to the server off the main thread. onPreExecute shows the activity's
 * loading view. doInBackground builds a GET URL from the app key, device fingerprint and encoded
 * content, then reduces the reply to an integer code. onPostExecute hides the loading view and
 * toasts the outcome. Only code 1001 gives the success message; 1000 and every other code give the
 * failure message.
 */
package com.valrovik.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valrovik.activity.net.HttpClient;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.CommonUtils;

class FeedbackSubmitTask extends AsyncTask<Void, Void, Integer> {

    final FeedbackActivity activity;
    Context context;
    String content;

    public FeedbackSubmitTask(FeedbackActivity activity, Context context,
                              String content) {
        super();
        this.activity = activity;
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {

        String format = "http://server.example/SafeServerTwo/addSuggestion?imei=%s&content=%s&companykey="
                + CommonUtils.getMetaString(context, "appkey");
        String url = String.format(format,
                CommonUtils.getDeviceFingerprint(context), Uri.encode(content));
        return CommonUtils.parseResult(new HttpClient().get(url));
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.dismissLoading();
        switch (result) {
            case 1000:
                new MessageToast(context, "用户反馈失败，请重试!",
                        Toast.LENGTH_SHORT).show();

                break;
            case 1001:
                new MessageToast(context, "用户反馈成功!",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                new MessageToast(context, "用户反馈失败，请重试!",
                        Toast.LENGTH_SHORT).show();
        }

        super.onPostExecute(result);

    }

}
