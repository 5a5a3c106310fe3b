package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

// 用户加入运动计划的请求
public class JoinPlanRequest extends SportslandStringRequest {

    public static String myURL = "/joinPlan";
    public static int METHOD = Request.Method.POST;

    public JoinPlanRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys = {"userID","postID","latitude","longitude"};
        return keys;
    }

    /**
     * The starting value is always replaced by the parsed code. A missing "code" field reads as 0
     * through getIntValue.
     */
    public static int parse(String response){
        int code = -1;
        JSONObject responseJSON = JSON.parseObject(response);
        code = responseJSON.getIntValue("code");
        return code;
    }



}
