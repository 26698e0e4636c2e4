/*
 * Background task that registers an account. It builds a query from the URL-encoded name and
 * email, the appkey value from manifest metadata and a device fingerprint, sends the password as
 * the pwd request parameter, and returns the raw response text. onPostExecute turns that text into
 * a status code and picks a toast for each code. On 1001 it stores the credentials and
 * registration time and marks the password as written. It then opens LoginActivity unless the
 * isExistLogin flag is 1, and finishes this screen with the enter and exit animations.
 */
package com.valrovik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valrovik.activity.net.ApiClient;
import com.valrovik.activity.net.HttpResponse;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.SharedPrefs;
import com.valrovik.activity.util.Logger;

import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONObject;

class RegisterTask extends AsyncTask<Void, Void, String> {

    Context context;
    String username, password, email;
    final RegisterActivity activity;

    public RegisterTask(RegisterActivity activity, Context context, String username, String password, String email) {
        this.activity = activity;
        this.context = context;
        this.username = username;
        this.password = password;
        this.email = email;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... v) {
        // The three %s slots are filled in order by the name, the email and the device
        // fingerprint; the app key is joined in directly and is not URL-encoded.
        String addressFormat = "https://api.example/SafeServerTwo/reg?" + "name=%s&" + "email=%s&" + "companykey="
                + CommonUtils.getMetaString(this.context, "appkey") + "&" + "imei=%s";
        String imei = CommonUtils.getDeviceFingerprint(this.context);
        // URLEncoder.encode without a charset uses the platform default, which is UTF-8 on
        // Android, so a name such as 张三 becomes %E5%BC%A0%E4%B8%89.
        String encodedName = URLEncoder.encode(username); // 对中文用户名进行URL编码
        String address = String.format(addressFormat, encodedName, URLEncoder.encode(email), imei);
        // 密码放在请求体中，地址和日志中都没有密码
        Logger.debug("dev", "url======>>>" + address);
        // Collections.singletonMap gives an immutable map whose only entry is pwd.
        HttpResponse response = ApiClient.getInstance().request(this.context, address,
                Collections.singletonMap("pwd", password));
        return response.getContent();
    }

    @Override
    protected void onPostExecute(String result) {

        activity.dismissProgressDialog();
        // This status code drives every branch below; any code not listed falls into the
        // unknown-error toast.
        int statusCode = CommonUtils.parseResult(result);

        Logger.debug("dev", "result----------->>" + statusCode);
        switch (statusCode) {
            case 1000:// 注册失败
                new MessageToast(this.context, "注册失败！", Toast.LENGTH_SHORT).show();
                break;
            case 1001: // 注册成功
                new MessageToast(this.context, "注册成功！", Toast.LENGTH_SHORT).show();
                // 保存用户名和密码
                SharedPrefs.saveUsername(this.context, username);
                SharedPrefs.savePassword(this.context, password);
                Logger.info("123", "resultStr---->>>" + result);
                try {
                    // The registration time is taken from the data field; if that field is absent,
                    // the stored value becomes the text null, because a null is concatenated onto
                    // an empty string.
                    JSONObject resultObject = new JSONObject(result);
                    String data;
                    try {
                        data = resultObject.getString("data");
                    } catch (Exception e) {
                        data = null;
                    }
                    SharedPrefs.putJxtValue(this.activity.getApplicationContext(), "registerTime", "" + data);
                } catch (Exception e) {
                }

                // This line is reached even when the response could not be parsed, because those
                // JSON exceptions are caught and ignored above.
                SharedPrefs.putJxtValue(this.context, "isWritePwd", "1");

                // 未登录过则进入登录界面
                String isExistLogin = SharedPrefs.getJxtValue(this.context, "isExistLogin");

                // Only a stored value of exactly 1 skips the login screen; in both cases this
                // screen is finished just below.
                if (!isExistLogin.equals("1")) {
                    Intent intent = new Intent(this.context, LoginActivity.class);
                    this.activity.startActivity(intent);
                }

                this.activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                this.activity.finish();
                break;
            case 1008:
                new MessageToast(this.context, "邮箱已注册！", Toast.LENGTH_SHORT).show();
                break;
            case 1023:
                new MessageToast(this.context, "此账户已被注册！", Toast.LENGTH_SHORT).show();
                break;
            case 1028:
                new MessageToast(this.context, "用户名不合法！", Toast.LENGTH_SHORT).show();
                break;
            case 1029:
                new MessageToast(this.context, "包含不允许的词语！", Toast.LENGTH_SHORT).show();
                break;
            case 1030:
                new MessageToast(this.context, "Email格式有误！", Toast.LENGTH_SHORT).show();
                break;
            case 1031:
                new MessageToast(this.context, "Email不允许注册！", Toast.LENGTH_SHORT).show();
                break;
            default:// 未知错误
                new MessageToast(this.context, "未知错误！", Toast.LENGTH_SHORT).show();
                break;
        }
        super.onPostExecute(result);
    }
}
