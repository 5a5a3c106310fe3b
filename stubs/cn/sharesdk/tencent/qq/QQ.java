/*
 * Stand-in for ShareSDK's QQ platform. Plain, see Platform: sign-in answers with "nickname",
 * "figureurl_qq_2" and "gender" ("男", "女" or "" when unknown).
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context, NAME);
	}

	@Override
	protected HashMap<String, Object> userInfo(String nickname, String avatarUrl, String gender) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", nickname);
		res.put("figureurl_qq_2", avatarUrl);
		res.put("gender", "m".equals(gender) ? "男" : "f".equals(gender) ? "女" : "");
		return res;
	}

	/** A QQ share (the link goes in titleUrl). */
	public static class ShareParams extends Platform.ShareParams {
	}
}
