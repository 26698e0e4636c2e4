/*
 * Ringtone list click handler that marks the tapped row as the only selected ringtone and records
 * its URI string and index on the activity. It then refreshes the list and passes the play action,
 * state y and the path to the activity's play service.
 */
package com.valrovik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valrovik.activity.util.Logger;

// 铃声选择
public class RingItemClickListener implements AdapterView.OnItemClickListener {
    final SelectRingActivity activity;

    public RingItemClickListener(SelectRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row is reset on each tap, so only the ringtone at position stays selected.
        for (int i = 0; i < activity.ringtones.size(); i++) {
            if (i == position) {
                activity.ringtones.get(i).setSelected(true);
            } else {
                activity.ringtones.get(i).setSelected(false);
            }
        }
        activity.voicePath = activity.ringtones.get(position).getUri().toString();
        Logger.debug("dev", "resultPath---->>>" + activity.voicePath);
        // The index is stored as text; for example, position 3 becomes "3".
        activity.resultIndex = Integer.toString(position);
        activity.adapter.setDefaultSelected(false);
        activity.adapter.notifyDataSetChanged();
        Bundle extras = new Bundle();
        extras.putString("action", activity.playAlarmAction);
        extras.putString("state", "y");
        extras.putString("path", activity.voicePath);
        activity.startPlayService(extras);
    }
}
