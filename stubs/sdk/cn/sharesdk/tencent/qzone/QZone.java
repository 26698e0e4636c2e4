/* Stand-in for the share SDK's QZone platform: see AbstractWeibo. */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.AbstractWeibo;

public class QZone extends AbstractWeibo {
	public static class ShareParams extends AbstractWeibo.ShareParams {
	}
}
