/*
 * Posts a show entry with five named values to /postShow and reports the planClose flag from the
 * server's JSON reply.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class PostShowRequest extends SportslandStringRequest{
    public static String myURL = "/postShow";
    public static int METHOD = Request.Method.POST;

    public PostShowRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... values) {
        super(METHOD, myURL, listener, errorListener, values);

    }

    @Override
    String[] getKeys() {
        return new String[] {
            "userID",
            "postID",
            "showLocation",
            "showImg",
                "showMsg"
        };
    }

    /**
     * Only a 200 reply is read for data.planClose; any other code leaves the default false. For
     * example, {"code":200,"data":{"planClose":true}} gives true, while {"code":500} gives false.
     */
    public static boolean parse(String response){
        JSONObject obj = JSON.parseObject(response);

        int code = obj.getIntValue("code");
        Boolean planClose = false;
        if(code== 200){
            planClose = obj.getJSONObject("data").getBoolean("planClose");
        }


        return planClose;
    }
}
