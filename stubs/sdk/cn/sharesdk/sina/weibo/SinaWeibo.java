/* Stand-in for the share SDK's Sina weibo platform: see AbstractWeibo. */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.AbstractWeibo;

public class SinaWeibo extends AbstractWeibo {
	public static class ShareParams extends AbstractWeibo.ShareParams {
	}
}
