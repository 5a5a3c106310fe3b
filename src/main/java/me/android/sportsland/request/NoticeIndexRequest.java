package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.NoticeIndex;

/**
 * Fetches the notice index for a userID. The static parse returns a NoticeIndex taken from data on
 * code 200, and null otherwise.
 */
public class NoticeIndexRequest extends SportslandStringRequest {

    public static String myURL = "/vIINoticeIndex";
    public static int METHOD = Method.POST;

    public NoticeIndexRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    @Override
    String[] getKeys() {
        return new String[]{
                "userID"
        };
    }

    /**
     * The code is read once into a local before the 200 check.
     */
    public static NoticeIndex parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        int code = dataJSONObject.getIntValue("code");
        // Starting at null means both return paths share one variable. The early return and the
        // final return give the same object on success, and null on failure.
        NoticeIndex noticeIndex = null;
        if (code == 200) {

            noticeIndex = dataJSONObject.getObject("data", NoticeIndex.class);
            return noticeIndex;

        }
        return noticeIndex;
    }

}
