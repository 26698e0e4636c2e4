/*
 * Offers three backup choices and a cancel. Any tap closes the popup, and each choice sends the
 * handler a message whose what names the kind.
 */
package com.valrovik.activity.myview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valrovik.activity.R;

/**
 * 备份选择：短信、联系人、全部，分别向 handler 发送消息 1、2、3。
 */
public class BackupPopupWindow extends PopupWindow implements View.OnClickListener {
	private final Handler handler;

	public BackupPopupWindow(Activity activity, Handler handler) {
		// The final true makes the popup focusable, so it takes key input, including back, while
		// shown.
		super(activity.getLayoutInflater().inflate(R.layout.popup_backup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.handler = handler;
		// A background drawable lets the popup close on a touch outside it.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		View view = getContentView();
		view.findViewById(R.id.popup_backup_sms).setOnClickListener(this);
		view.findViewById(R.id.popup_backup_contact).setOnClickListener(this);
		view.findViewById(R.id.popup_backup_all).setOnClickListener(this);
		view.findViewById(R.id.popup_backup_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the id is checked, so every tap closes it. Cancel matches
		// no branch and sends nothing.
		dismiss();
		int id = v.getId();
		if (id == R.id.popup_backup_sms) {
			handler.sendEmptyMessage(1);
		} else if (id == R.id.popup_backup_contact) {
			handler.sendEmptyMessage(2);
		} else if (id == R.id.popup_backup_all) {
			handler.sendEmptyMessage(3);
		}
	}
}
