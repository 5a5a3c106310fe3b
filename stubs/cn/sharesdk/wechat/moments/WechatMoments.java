/*
 * Stand-in for ShareSDK's WeChat Moments platform. Plain, see Platform; the app only shares to it.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context, NAME);
	}

	/** A WeChat Moments share. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
