/*
 * Broadcast receiver that reads the battery status from a battery-changed intent and decides
 * whether the charging mode may start. A charging or full status starts the charging service with
 * the mode key chargsaft. A discharging or not-charging status shows a dialog saying charging was
 * not detected. An unknown status asks the user to retry, and other actions are only logged.
 */
package com.valrovik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.valrovik.activity.myview.MessageDialog;
import com.valrovik.activity.util.Logger;

class PowerStatusReceiver extends BroadcastReceiver {
    final SaftHandActivity activity;

    PowerStatusReceiver(SaftHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("SaftHandActivity.this", "powerReceiver onReceive action : " + action);
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            Logger.info("SaftHandActivity.this", "powerReceiver onReceive 111111111 ");
            // The activity's batteryReceiver is unregistered before the status is acted on, so the
            // check uses this one status reading.
            activity.unregisterReceiver(activity.batteryReceiver);
            // A missing status extra defaults to 0, which matches none of the cases, so nothing is
            // shown or started.
            switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)) {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    new MessageDialog(context, "发生未知情况,请重试...").show();
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING: //充电中
                    // 启动充电检测程序
                    activity.startChargingService("chargsaft");
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING: //放电中
                    new MessageDialog(context, "当前未进入充电状态，启动失败!").show();
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING://未充电
                    new MessageDialog(context, "当前未进入充电状态，启动失败!").show();
                    break;
                case BatteryManager.BATTERY_STATUS_FULL: // 充满电
                    // 启动充电检测程序
                    activity.startChargingService("chargsaft");
                    break;
            }
        }
    }
}
