/*
 * Posts userID to the notice path and maps the data object of a code-200 reply into NoticeDatav6,
 * returning null for other codes.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.NoticeDatav6;

public class GetNoticeRequest extends SportslandStringRequest {

    public static String myURL = "/vIIGetNotice";
    public static int METHOD = Method.POST;

    public GetNoticeRequest(Response.Listener<String> listener,
                            Response.ErrorListener errorListener, String... args) {
        super(METHOD, myURL, listener, errorListener, args);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID"};
    }

    public static NoticeDatav6 parse(String response) {
        JSONObject jsonObj = JSON.parseObject(response);
        NoticeDatav6 noticeData;
        int i = jsonObj.getIntValue("code");
        // Only the status code decides the result. The data object is bound whole, so a missing
        // data key gives null even with code 200.
        if (i == 200) {
            noticeData = jsonObj.getObject("data", NoticeDatav6.class);
        } else {
            noticeData = null;
        }
        return noticeData;
    }

}
