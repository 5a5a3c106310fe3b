/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK), the share and sign-in
 * service. Plain: no service is contacted; getPlatform hands out the platform named by one of the
 * NAME constants (Wechat, WechatMoments, QQ, SinaWeibo), whose share and sign-in answer at once.
 * Sign-in answers as the identity that the Java system property "sportsland.signin" gives (see
 * Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/** Starts the SDK with the app key; the stand-in has nothing to start. */
	public static void initSDK(Context context, String appKey) {
	}

	/** Called on sign-out; the stand-in keeps no web cookies. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}

	/** The platform of that name, or null for a name the app does not use. */
	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		} else if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		}
		return null;
	}
}
