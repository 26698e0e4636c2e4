/*
 * Broadcast receiver that turns mode results from the service into UI changes. Each broadcast
 * carries action, state and result extras. RECEIVER_CHECKRUNNING opens UnLockActivity with
 * isClosed set to 1, and each of the four mode actions (pocket, bag, layup and charging) handles
 * an open result (state y) or a close result (state n). A result of 1 on open records the mode key
 * in MyApplication, shows the mode's hint if it has not been shown and turns the slide switch on.
 * A result of 1 on close clears the mode key, confirms with a dialog and turns the switch off.
 */
package com.valrovik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.myview.MessageDialog;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.util.Logger;

class SaftModeReceiver extends BroadcastReceiver {
    final SaftHandActivity activity;

    SaftModeReceiver(SaftHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras is read without a null check, so every intent sent here must carry its action,
        // state and result extras.
        Bundle extras = intent.getExtras();
        String action = extras.getString("action");
        String state = extras.getString("state");
        Logger.debug("SaftHandActivity", "SaftHandBroadCastReciver : action  --- >  " + action);
        // A missing result extra reads as 0, which the open branches treat as "not supported".
        int result = extras.getInt("result");

        // Each action is compared with the literal first, so a null action simply matches no
        // branch.
        if ("RECEIVER_CHECKRUNNING".equals(action)) {
            // The application context only builds the intent; the activity starts it.
            Intent dialogIntent = new Intent(activity.getApplicationContext(), UnLockActivity.class);
            dialogIntent.putExtra("isClosed", 1);
            activity.startActivity(dialogIntent);
        } else if ("ACTION_ISRINGING".equals(action)) {
            // 响铃广播不做处理
        } else if ("ACTION_SAFE_POCKET".equals(action)) {// 口袋模式
            // A mode action needs a state extra, because equals is called on it; values other than
            // y and n are ignored.
            if (state.equals("y")) { // 打开
                switch (result) {
                    case 0:// 不支持
                        // Pocket mode reports "not supported" with a dialog, while bag, layup and
                        // charging use a long toast.
                        new MessageDialog(activity, "当前您的手机不支持口袋模式").show();
                        break;
                    case 1:// 成功
                        Logger.debug("SaftHandActivity", "SaftHandBroadCastReciver : 口袋模式     开启成功");
                        MyApplication.setSafeMode("pocketsaft");
                        // The hint text comes from the mode's own string resource and appears only
                        // while isOpenHintShown returns false.
                        if (!activity.isOpenHintShown()) {
                            activity.showAlert(activity.getResources().getString(R.string.saftopenhint_pocket));
                        }
                        // The switch is turned on only after success, so an unsupported or unknown
                        // result leaves it as it was.
                        activity.setSlideOn(activity.btnPocketOff);
                        break;
                    default:
                        break;
                }
            } else if (state.equals("n")) { // 关闭
                // Closing pocket mode handles only result 1; any other result shows nothing.
                switch (result) {
                    case 1:// 成功
                        Logger.debug("SaftHandActivity", "SaftHandBroadCastReciver : 关闭口袋模式");
                        MyApplication.setSafeMode("");
                        new MessageDialog(activity, "成功关闭口袋模式").show();
                        activity.setSlideOff(activity.btnPocketOff);
                        break;
                }
            }
        } else if ("ACTION_SAFE_BAG".equals(action)) {// 包包模式
            if (state.equals("y")) { // 打开
                switch (result) {
                    case 0:// 不支持
                        new MessageToast(activity, "当前您的手机不支持包包模式", Toast.LENGTH_LONG).show();
                        break;
                    case 1:// 成功
                        Logger.debug("SaftHandActivity", "SaftHandBroadCastReciver : 包包模式开启成功");
                        // Each successful open stores one mode key: pocketsaft, bagsaft,
                        // staticsaft or chargsaft.
                        MyApplication.setSafeMode("bagsaft");
                        if (!activity.isOpenHintShown()) {
                            activity.showAlert(activity.getResources().getString(R.string.saftopenhint_bag));
                        }
                        activity.setSlideOn(activity.btnBagOff);
                        break;
                    default:
                        break;
                }
            } else if (state.equals("n")) {// 关闭
                switch (result) {
                    // Bag and layup closes report result 0 with a failure dialog, but pocket close
                    // does not.
                    case 0:// 失败
                        new MessageDialog(activity, "关闭包包模式失败").show();
                        break;
                    case 1:// 成功
                        Logger.debug("SaftHandActivity", "SaftHandBroadCastReciver : 成功关闭包包模式");
                        MyApplication.setSafeMode("");
                        new MessageDialog(activity, "成功关闭包包模式").show();
                        activity.setSlideOff(activity.btnBagOff);
                        break;
                }
            }
        } else if ("ACTION_SAFE_LAYUP".equals(action)) {// 静安模式
            if (state.equals("y")) { // 打开
                switch (result) {
                    case 0:// 不支持
                        new MessageToast(activity, "当前您的手机不支持静止模式", Toast.LENGTH_LONG).show();
                        break;
                    case 1:// 成功
                        Logger.debug("SaftHandActivity", "SaftHandBroadCastReciver : 静止模式开启成功");
                        MyApplication.setSafeMode("staticsaft");
                        if (!activity.isOpenHintShown()) {
                            activity.showAlert(activity.getResources().getString(R.string.saftopenhint_static));
                        }
                        activity.setSlideOn(activity.btnStaticOff);
                        break;
                    default:
                        break;
                }
            } else if (state.equals("n")) {// 关闭
                switch (result) {
                    case 0:// 失败
                        new MessageDialog(activity, "关闭静止袋模式失败").show();
                        break;
                    case 1:// 成功
                        Logger.debug("SaftHandActivity", "SaftHandBroadCastReciver : 成功关闭静止模式");
                        MyApplication.setSafeMode("");
                        new MessageDialog(activity, "成功关闭静止模式").show();
                        activity.setSlideOff(activity.btnStaticOff);
                        break;
                }
            }

        } else if ("ACTION_SAFE_CHARGING".equals(action)) { // 充电模式
            if (state.equals("y")) { // 打开
                switch (result) {
                    case 0:// 不支持
                        new MessageToast(activity, "当前您的手机不支持充电模式", Toast.LENGTH_LONG).show();
                        break;
                    case 1:// 成功
                        Logger.debug("SaftHandActivity", "SaftHandBroadCastReciver : 充电模式开启成功");
                        MyApplication.setSafeMode("chargsaft");
                        if (!activity.isOpenHintShown()) {
                            activity.showAlert(activity.getResources().getString(R.string.saftopenhint_charg));
                        }
                        activity.setSlideOn(activity.btnChargOff);
                        break;
                    default:
                        break;
                }
            } else if (state.equals("n")) {// 关闭
                switch (result) {
                    // Charging close has no failure case, so a result of 0 changes nothing, like
                    // any other unhandled result.
                    case 1:
                        Logger.debug("SaftHandActivity", "SaftHandBroadCastReciver : 充电模式关闭成功");
                        new MessageDialog(activity, "成功关闭充电模式").show();
                        MyApplication.setSafeMode("");
                        activity.setSlideOff(activity.btnChargOff);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
