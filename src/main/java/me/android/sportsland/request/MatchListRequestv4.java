package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.IndexMatch;

public class MatchListRequestv4 extends SportslandStringRequest {
    public static String myURL = "/v4matchList";
    public static int METHOD = Request.Method.POST;

    public MatchListRequestv4(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID"};
        return keys;
    }

    /**
     * Returns null unless "code" is 200. On success "data" must be a JSON array, written back to
     * text and parsed again, one IndexMatch per element. An empty array gives an empty list, not
     * null.
     */
    public static List<IndexMatch> parse(String response){
        List<IndexMatch> indexMatches = null;
        JSONObject responseJSON = JSON.parseObject(response);
        int code = 0;
        code = responseJSON.getIntValue("code");
        if(code == 200){
            JSONArray dataArray = responseJSON.getJSONArray("data");
            indexMatches = JSON.parseArray(dataArray.toJSONString(), IndexMatch.class);
        }
        return indexMatches;
    }
}
