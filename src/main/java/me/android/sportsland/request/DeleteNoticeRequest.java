/*
 * Posts a user ID, a notice ID and a notice code to the delete-notice endpoint. parse returns the
 * reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteNoticeRequest extends SportslandStringRequest {

    public static String myURL = "/deleteNotice";
    public static int METHOD = Request.Method.POST;

    public DeleteNoticeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID", "noticeID", "noticeCode"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // The code is returned raw, and a reply without "code" gives 0.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
