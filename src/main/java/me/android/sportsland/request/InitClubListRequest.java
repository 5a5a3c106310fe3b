package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.Club;

public class InitClubListRequest extends SportslandStringRequest {
    public static String myURL = "/v3InitClubList";
    public static int METHOD = Request.Method.POST;

    public InitClubListRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID"};
        return keys;
    }

    /**
     * Returns null for any code other than 200. So null means the request failed, while an empty
     * list means it succeeded and there are no clubs.
     */
    public static List<Club> parse(String response){
        List<Club> clubs=null;
        JSONObject responseJSON = JSON.parseObject(response);
        int code = 0;
        code = responseJSON.getIntValue("code");
        if(code == 200){
            // On success "data" must be a JSON array. It is written back to text and parsed again,
            // one Club per element.
            JSONArray data = responseJSON.getJSONArray("data");
            clubs = JSON.parseArray(data.toJSONString(), Club.class);
        }
        return clubs;
    }
}
