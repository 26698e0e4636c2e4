/*
 * Calls ShareDetailActivity.authorize for the given platform on this new thread rather than on the
 * caller's thread.
 */
package com.valrovik.activity;

import cn.sharesdk.framework.AbstractWeibo;

class WeiboShareThread extends Thread {
    final ShareDetailActivity activity;
    private final AbstractWeibo weibo;

    WeiboShareThread(ShareDetailActivity shareDetailActivity, AbstractWeibo abstractWeibo) {
        this.activity = shareDetailActivity;
        this.weibo = abstractWeibo;
    }

    @Override
    public void run() {
        this.activity.authorize(this.weibo);
    }
}
