/*
 * Posts to the config endpoint with no parameters. parse pulls the client version number out of
 * the reply's "data" object.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class ConfigInfoRequest extends SportslandStringRequest {

    public static String myURL = "/configInfo";
    public static int METHOD = Request.Method.POST;

    public ConfigInfoRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        // Empty array: this request supplies no parameter names.
        return new String[0];
    }

    public static int parse(String jsonStr){
        // 0 is both the starting value and the failure value. A code-500 reply returns 0, while
        // code 200 with "clientVersion": 12 returns 12. A missing "clientVersion" also reads as 0.
        int latestVersion = 0;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        if (statusCode == 200){
            JSONObject jsonData = jsonObject.getJSONObject("data");
            latestVersion = jsonData.getIntValue("clientVersion");
        }
        return latestVersion;
    }
}
