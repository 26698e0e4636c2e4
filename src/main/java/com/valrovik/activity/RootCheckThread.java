/*
 * Worker thread that asks for root access. On failure it sends message 0 to the settings handler,
 * which shows an error dialog; on success it stores rootValue as y.
 */
package com.valrovik.activity;

import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.RootUtils;

// root权限检查
class RootCheckThread extends Thread {
    final SettingActivity activity;

    RootCheckThread(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!RootUtils.requestRootPermission()) {// 没有root权限
            activity.handler.sendEmptyMessage(0);
        } else {
            // 记录当前手机有root权限
            CommonUtils.setPref(activity, "rootValue", "y");
        }
    }
}
