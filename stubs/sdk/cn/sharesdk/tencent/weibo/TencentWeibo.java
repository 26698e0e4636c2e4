/* Stand-in for the share SDK's Tencent weibo platform: see AbstractWeibo. */
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.AbstractWeibo;

public class TencentWeibo extends AbstractWeibo {
	public static class ShareParams extends AbstractWeibo.ShareParams {
	}
}
