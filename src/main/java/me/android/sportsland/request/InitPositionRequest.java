package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class InitPositionRequest extends SportslandStringRequest {

    public static String myURL = "/initPosition";
    public static int METHOD = Request.Method.POST;

    public InitPositionRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }
    @Override
    String[] getKeys() {
        // Longitude comes before latitude here, while JoinPlanRequest lists latitude first, so the
        // two key arrays are not interchangeable.
        String[] keys ={"userID","longitude","latitude","city"};
        return keys;
    }
    /**
     * Returns the raw code. A 200 reply is expected to carry a "data" object, which is read before
     * the code is returned.
     */
    public static int parse(String  response){
        int code = 0;
        JSONObject responseJSON = JSON.parseObject(response);
        code = responseJSON.getIntValue("code");
        if(code == 200){
            JSONObject dataObject = responseJSON.getJSONObject("data");
            Boolean pushState = false;
            pushState = dataObject.getBoolean("pushState");
        }
        return code;
    }
}
