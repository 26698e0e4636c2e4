/*
 * Caps the feedback field at the activity's maxLength and keeps the remaining-character label
 * current, showing a dialog when the text before an edit already exceeds the limit.
 */
package com.valrovik.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrovik.activity.myview.MessageDialog;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public void afterTextChanged(Editable s) {
		int number = activity.contentEdit.getText().toString().length();
		if (number > activity.maxLength) {
			activity.contentEdit.setText(activity.contentEdit.getText().toString()
					.subSequence(0, activity.maxLength));
			activity.contentEdit.setSelection(activity.maxLength);
		}
		// With maxLength 200 and 205 typed, the truncating setText re-enters afterTextChanged and
		// writes 0. The outer pass then computes -5 and leaves that 0 in place.
		int remainNumber = activity.maxLength - number;
		if (remainNumber >= 0) {
			activity.numberText.setText(remainNumber + "");
		}
	}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    	if (s.toString().trim().length()>activity.maxLength) {
			new MessageDialog(activity, "内容不能超过" + activity.maxLength + "个字符！")
					.show();
		}
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	
    }
}
