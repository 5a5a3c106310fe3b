/*
 * Requests one page of the user's collected items by POST. The static parse binds the reply's data
 * object directly to TimeLineData when code is 200, and gives null otherwise.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.TimeLineData;

public class MyCollectedRequestv6 extends SportslandStringRequest {

    public static String myURL = "/vIIMyCollect";
    public static int METHOD = Method.POST;

    public MyCollectedRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * Keys userID and pageNumber make each call fetch a single page.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "pageNumber"
        };
    }

    public static TimeLineData parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        if (dataJSONObject.getIntValue("code") == 200) {

            // getObject converts the nested data straight to the bean, with no text round trip.
            TimeLineData timeLineData = dataJSONObject.getObject("data", TimeLineData.class);
            return timeLineData;

        }
        return null;
    }

}
