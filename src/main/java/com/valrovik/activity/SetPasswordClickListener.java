package com.valrovik.activity;

import android.content.DialogInterface;

class SetPasswordClickListener implements DialogInterface.OnClickListener {
    final SaftHandActivity activity;

    SetPasswordClickListener(SaftHandActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.gotoSetPassword(); // 设置手势密码
    }
}
