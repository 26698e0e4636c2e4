/*
 * Logs the user in asynchronously. doInBackground calls requestLogin, which stores a token built
 * from the app key and device fingerprint, then sends the login request with the password in the
 * body. onPostExecute passes the raw reply to handleLoginResult. That method turns the reply into
 * a result code. On 1001 it saves the credentials, unique key and login flag, registers for push,
 * and either closes the screen or opens the login-success screen. Each other listed code shows its
 * own toast.
 */
package com.valrovik.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.joboevan.push.tool.PushManager;
import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.net.ApiClient;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.bean.UserInfo;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.ConstantKeys;
import com.valrovik.activity.tools.SharedPrefs;

import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, Void, String> {

    final LoginActivity activity;
    Context context;
    String userName;
    String password;
    /**
     * Set in requestLogin on the worker thread as appkey-fingerprint, so key K and fingerprint F
     * give K-F.
     */
    String userToken;

    public LoginTask(LoginActivity loginactivity, Context context,
                     String userName, String password) {
        super();
        activity = loginactivity;
        this.context = context;
        this.userName = userName;
        this.password = password;

    }

    /**
     * Runs on the background thread and returns the raw response body, which handleLoginResult
     * parses later on the main thread.
     */
    protected String requestLogin(Void... params) {

        String format = "https://server.example/SafeServerTwo/login?name=%s&imei=%s&mobile=%s&type=2&token=%s&brand=%s&model=%s&companykey="
                + CommonUtils.getMetaString(context, "appkey") + "&oldimei=%s";
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        String imei = CommonUtils.getDeviceFingerprint(context);
        TelephonyManager tm = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String telnumber = tm.getLine1Number();

        userToken = CommonUtils.getMetaString(context, "appkey") + "-" + imei;
        UserInfo userInfo = CommonUtils.getUserInfo(context);
        // If there is no stored profile, a new one is created so the token can still be saved
        // before the request is sent.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        String oldimei = CommonUtils.getDeviceId(activity
                .getApplicationContext());
        userInfo.setToken(userToken);
        CommonUtils.saveUserInfo(context, userInfo);
        // userName goes through URLEncoder and the phone number, brand and model through
        // Uri.encode. imei, token and oldimei are inserted as they are.
        String url = String.format(format, URLEncoder.encode(userName),
                imei, Uri.encode(telnumber), userToken, Uri.encode(brand), Uri.encode(model), oldimei);
        // 密码放在请求体中，不进入地址
        return ApiClient.getInstance().request(context, url,
                Collections.singletonMap("pwd", password)).getContent();

    }

    protected void handleLoginResult(String resultStr) {

        // Hiding the loading view first means every result code removes what onPreExecute showed.
        activity.dismissLoading();
        int result = CommonUtils.parseResult(resultStr);
        Logger.debug("LoginActivity", "LoginAsyncTask result -- > " + result);

        switch (result) {
            case 1001:
                try {
                    MessageToast mt = new MessageToast(activity.getApplicationContext(),
                            "登录成功", Toast.LENGTH_SHORT);
                    mt.show();
                    // 已安装帮助程序时使用类型 3，否则 2
                    if (CommonUtils.isPackageInstalled(
                            activity.getApplicationContext(),
                            "com.valrovik.zysafehelp")) {
                        CommonUtils.setPref(activity.getApplicationContext(),
                                "SAFETYPE",
                                "3");
                    } else {
                        CommonUtils.setPref(activity.getApplicationContext(),
                                "SAFETYPE",
                                "2");
                    }
                    SharedPrefs.saveUsername(activity.getApplicationContext(), userName);
                    SharedPrefs.savePassword(activity.getApplicationContext(), password);
                    JSONObject resultJson = new JSONObject(resultStr);
                    // If uniquekey is missing, getString throws before email is read, so both stay
                    // null, and "" + null stores the text "null".
                    String precode = null;
                    String email = null;
                    try {
                        precode = resultJson.getString("uniquekey");
                        email = resultJson.getString("email");
                    } catch (Exception e) {

                    }
                    SharedPrefs.putJxtValue(activity.getApplicationContext(),
                            ConstantKeys.UNIQUE_KEY, "" + precode);
                    PushManager.getInstance().register(
                            activity.getApplicationContext(), userName);
                    SharedPrefs.putJxtValue(activity.getApplicationContext(),
                            "loginValue", "y");
                    UserInfo userInfo = CommonUtils.getUserInfo(activity);
                    if (userInfo == null) {
                        userInfo = new UserInfo();

                    }
                    // savedInfo is a second read of the stored profile, used only to check whether
                    // it was already marked logged in. userInfo is the copy that receives the new
                    // credentials.
                    UserInfo savedInfo = CommonUtils.getUserInfo(activity
                            .getApplicationContext());
                    userInfo.setUserName(userName);
                    userInfo.setPassword(password);
                    userInfo.setEmail(email);
                    userInfo.setLoggedIn(true);
                    // If the user was already logged in, the updated info is only published and
                    // the screen closes with the back animation. Only the else branch writes
                    // userInfo back to storage and opens the success screen.
                    if (userInfo != null && savedInfo != null && savedInfo.isLoggedIn()) {
                        MyApplication.setUserInfo(userInfo);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.back_enter,
                                R.anim.back_exit);
                    } else {
                        MyApplication.setUserInfo(userInfo);
                        CommonUtils.saveUserInfo(activity.getApplicationContext(),
                                userInfo);

                        Intent loginSuccessIntent = new Intent(activity,
                                LoginSuccessActivity.class);
                        activity.startActivity(loginSuccessIntent);
                        activity.finish();
                    }

                } catch (JSONException e) {
                    // Only the JSONObject constructor can throw here, so the SAFETYPE preference
                    // and the credentials saved above stay in place.
                    e.printStackTrace();
                }
                break;

            case 1004:
                MessageToast mt1 = new MessageToast(context,
                        "设备已被其他用户绑定，或账号已绑定了其他设备,不能登录",
                        Toast.LENGTH_SHORT);
                mt1.show();
                break;

            case 1005:
                MessageToast mt2 = new MessageToast(context, "密码错误",
                        Toast.LENGTH_SHORT);
                mt2.show();
                break;

            case 1006:
                MessageToast mt3 = new MessageToast(context, "用户名不存在",
                        Toast.LENGTH_SHORT);
                mt3.show();
                break;

            case -3:
                MessageToast mt4 = new MessageToast(context,
                        "版本有误,此账户不是在本站注册", Toast.LENGTH_SHORT);
                mt4.show();
                break;

            default:
                // Any result code not listed above gets the network message.
                MessageToast mt5 = new MessageToast(context, "网络问题,请稍后再试",
                        Toast.LENGTH_SHORT);
                mt5.show();
                break;
        }

        // Calls AsyncTask's base onPostExecute, which does nothing, because handleLoginResult runs
        // in its place.
        super.onPostExecute(resultStr);
    }

    @Override
    protected void onPostExecute(String result) {
        // onPostExecute runs on the main thread, so handleLoginResult can safely touch views and
        // start activities.
        handleLoginResult(result);
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestLogin(params);
    }
}
