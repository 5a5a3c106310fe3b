/*
 * Stand-in for ShareSDK's WeChat (friends) platform. Plain, see Platform: sign-in answers with
 * "nickname", "headimgurl" and "sex" (Integer: 1 male, 2 female, 0 unknown); with no identity set
 * it answers as a device without the WeChat app, with WechatClientNotExistException.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, NAME);
	}

	@Override
	protected Throwable signInError() {
		return new WechatClientNotExistException();
	}

	@Override
	protected HashMap<String, Object> userInfo(String nickname, String avatarUrl, String gender) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", nickname);
		res.put("headimgurl", avatarUrl);
		res.put("sex", "m".equals(gender) ? 1 : "f".equals(gender) ? 2 : 0);
		return res;
	}

	/** A WeChat share. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
