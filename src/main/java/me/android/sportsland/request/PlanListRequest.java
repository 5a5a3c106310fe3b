package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * Requests one page of plans for a given reqDate. The static parse surfaces only the reply's code.
 */
public class PlanListRequest extends SportslandStringRequest {

    public static String myURL = "/planList";
    public static int METHOD = Method.POST;

    public PlanListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * Three keys: userID, the requested date, and the page number.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "reqDate",
                "pageNumber"
        };
    }

    /**
     * Callers get the bare code, or 0 when it is absent; the plan list itself is not parsed here.
     */
    public static int parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        return dataJSONObject.getIntValue("code");
    }

}
