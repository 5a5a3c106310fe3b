/*
 * Posts userID to the index path, pulls out the event array nested inside the reply's data object,
 * and converts each entry to IndexEventv6.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.IndexEventv6;

public class FoundIndexRequestv6 extends SportslandStringRequest {

    public static String myURL = "/vIIFoundIndex";
    public static int METHOD = Method.POST;

    public FoundIndexRequestv6(Response.Listener<String> listener,
                               Response.ErrorListener errorListener, String... args) {
        super(METHOD, myURL, listener, errorListener, args);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID"};
    }

    public static List<IndexEventv6> parse(String response) {
        JSONObject jsonObj = JSON.parseObject(response);
        List<IndexEventv6> eventData;
        int i = jsonObj.getIntValue("code");
        if (i == 200) {
            // The events sit one level deeper than data itself. For
            // {"code":200,"data":{"event":[a,b]}} the result is a two-element list, and any other
            // fields of data are ignored.
            JSONArray array = jsonObj.getJSONObject("data").getJSONArray("event");
            eventData = JSON.parseArray(array.toJSONString(), IndexEventv6.class);
        } else {
            eventData = null;
        }
        return eventData;
    }

}
