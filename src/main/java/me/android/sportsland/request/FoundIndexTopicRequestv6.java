/*
 * Fetches one page of topics by posting userID and pageNumber, and parses the data object of a
 * code-200 reply into IndexTopicData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.IndexTopicData;

public class FoundIndexTopicRequestv6 extends SportslandStringRequest {
    public static String myURL = "/vIITopicsList";
    public static int METHOD = Method.POST;

    public FoundIndexTopicRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener, String... args) {
        super(METHOD, myURL, listener, errorListener, args);
    }

    @Override
    String[] getKeys() {
        // pageNumber is sent as a string like the other args, since the constructor only accepts
        // String values.
        return new String[]{"userID", "pageNumber"};
    }

    public static IndexTopicData parse(String response) {
        JSONObject jsonObj = JSON.parseObject(response);
        IndexTopicData indexTopicData;
        int i = jsonObj.getIntValue("code");
        // Other codes give null, which callers must handle before reading topics.
        if (i == 200) {
            indexTopicData = jsonObj.getObject("data", IndexTopicData.class);
        } else {
            indexTopicData = null;
        }
        return indexTopicData;
    }

}
