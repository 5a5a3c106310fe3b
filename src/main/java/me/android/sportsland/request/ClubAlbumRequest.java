/*
 * Loads one page of a club's album from /clubAlbum, keyed by user ID, club ID and page number, and
 * binds the reply's data to ClubAlbumData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubAlbumData;

/**
 * 获取社团相册
 * 
 */
public class ClubAlbumRequest extends SportslandStringRequest {

	public static String myURL = "/clubAlbum";
	public static int METHOD = Method.POST;

	public ClubAlbumRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "clubID", "pageNumber" };
	}

	public static ClubAlbumData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// A non-200 or missing code returns null, so callers must check for null before reading
		// the album.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ClubAlbumData.class);
		} else {
			return null;
		}
	}

}
