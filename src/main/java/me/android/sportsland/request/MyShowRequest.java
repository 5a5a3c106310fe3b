package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.MyShowData;

/**
 * Fetches a page of the user's shows from /myShow. On code 200 the static parse turns the data
 * object into MyShowData; any other code gives null.
 */
public class MyShowRequest extends SportslandStringRequest {

    public static String myURL = "/myShow";
    public static int METHOD = Method.POST;

    public MyShowRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * Adds pageNumber to userID, which is where this differs from MyMomentsRequest on the same
     * path.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "pageNumber"
        };
    }

    public static MyShowData parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        if (dataJSONObject.getIntValue("code") == 200) {

            // data is bound to MyShowData in one step through getObject.
            MyShowData myShowData = dataJSONObject.getObject("data", MyShowData.class);
            return myShowData;

        }
        return null;
    }

}
