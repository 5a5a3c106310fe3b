/*
 * Stand-in for ShareSDK's Sina Weibo platform. Plain, see Platform: sign-in answers with "name",
 * "avatar_large" and "gender" ("m", "f" or "n" when unknown). listFriend answers an empty friend
 * list when an identity is set, else onError.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context, NAME);
	}

	/** One page of the account's followed users; the stand-in account follows nobody. */
	public void listFriend(int count, int page, String account) {
		if (readIdentity() == null) {
			answerError(ACTION_GETTING_FRIEND_LIST);
		} else {
			answerComplete(ACTION_GETTING_FRIEND_LIST, new HashMap<String, Object>());
		}
	}

	@Override
	protected HashMap<String, Object> userInfo(String nickname, String avatarUrl, String gender) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("name", nickname);
		res.put("avatar_large", avatarUrl);
		res.put("gender", "m".equals(gender) || "f".equals(gender) ? gender : "n");
		return res;
	}

	/** A Sina Weibo share. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
