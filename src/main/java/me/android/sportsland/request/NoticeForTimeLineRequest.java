package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.TimeLineNoticeData;

/**
 * Requests one page of timeline notices for a user. The static parse maps data to
 * TimeLineNoticeData when code is 200, and returns null for any other code.
 */
public class NoticeForTimeLineRequest extends SportslandStringRequest {

    public static String myURL = "/vIIGetTimeLineNotice";
    public static int METHOD = Method.POST;

    public NoticeForTimeLineRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * userID and pageNumber are the keys; the superclass pairs them with the constructor's params.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "pageNumber"
        };
    }

    public static TimeLineNoticeData parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // Any other code, including 0 for a missing code, falls through to null.
        if (dataJSONObject.getIntValue("code") == 200) {

            // getObject builds the bean straight from the nested JSON, with no intermediate
            // string.
            TimeLineNoticeData timeLineNoticeData = dataJSONObject.getObject("data", TimeLineNoticeData.class);
            return timeLineNoticeData;

        }
        return null;
    }

}
