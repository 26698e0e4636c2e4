/*
 * Runs on a worker thread to post the user's text and a saved image to one ShareSDK platform. The
 * text is the stored "shareInfotext" prefix, then the trimmed input, then the stored
 * "shareInfourl" suffix. shareType picks the params class: 1 is Sina Weibo, 2 is Tencent Weibo and
 * 5 is QZone.
 */
package com.valrovik.activity;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.valrovik.activity.tools.CommonUtils;

class ShareContentThread extends Thread {
    final ShareDetailActivity activity;
    private final AbstractWeibo weibo;

    ShareContentThread(ShareDetailActivity shareDetailActivity, AbstractWeibo abstractWeibo) {
        this.activity = shareDetailActivity;
        this.weibo = abstractWeibo;
    }

    @Override
    public void run() {
        // Only the typed input is trimmed. For example, prefix "A ", input " hi " and suffix " B"
        // give "A hi B".
        String shareInfo = CommonUtils.getPref(this.activity, "shareInfotext") + this.activity.contentInput.getText().toString().trim() + CommonUtils.getPref(this.activity, "shareInfourl");
        SinaWeibo.ShareParams sinaSp;
        TencentWeibo.ShareParams tencentSp;
        QZone.ShareParams qzoneSp;
        switch (this.activity.shareType) {
            case 1:
                sinaSp = new SinaWeibo.ShareParams();
                sinaSp.text = shareInfo;
                // saveShareImage runs on this thread, so the image path is ready before share is
                // called.
                sinaSp.imagePath = this.activity.saveShareImage();
                this.weibo.share(sinaSp);
                break;
            case 2:
                tencentSp = new TencentWeibo.ShareParams();
                tencentSp.text = shareInfo;
                tencentSp.imagePath = this.activity.saveShareImage();
                this.weibo.share(tencentSp);
                break;
            case 5:
                qzoneSp = new QZone.ShareParams();
                qzoneSp.text = shareInfo;
                qzoneSp.imagePath = this.activity.saveShareImage();
                this.weibo.share(qzoneSp);
                // For any other shareType, no params are built and nothing is shared.
                break;
        }
    }
}
