/*
 * Result callback that passes its first argument to the activity's saveOpenHint, so at least one
 * argument must be supplied or the array index fails.
 */
package com.valrovik.activity;

import com.valrovik.activity.base.ResultCallback;

class SaftCallbackListener implements ResultCallback {
    final SaftHandActivity activity;

    SaftCallbackListener(SaftHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String... params) {
        activity.saveOpenHint(params[0]);
    }
}
