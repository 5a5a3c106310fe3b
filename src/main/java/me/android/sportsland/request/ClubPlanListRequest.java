/*
 * Posts a user ID and a club ID to the club plan list endpoint, and the static parse turns the
 * "data" array of a successful reply into a list of Plan objects.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.Plan;

public class ClubPlanListRequest extends SportslandStringRequest {

    public static String myURL = "/clubPlanList";
    public static int METHOD = Request.Method.POST;

    public ClubPlanListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID"};
    }

    public static List<Plan> parse(String jsonStr){
        List<Plan> planList = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        // Only code 200 reaches the array conversion. For example, a reply with "code": 500 makes
        // parse return null, so check for null before iterating.
        if (statusCode == 200){
            JSONArray data = jsonObject.getJSONArray("data");
            planList = JSON.parseArray(data.toJSONString(),Plan.class);
        }
        return planList;
    }
}
