/*
 * Builds a POST to the "/imList" path with userID and pageNumber values, and turns reply text into
 * one MessagePageData page. The constructor hands the listeners and values to the superclass along
 * with the fixed path and method. parse is static and works on any response string without a
 * request instance.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.MessagePageData;

public class ImListRequest extends SportslandStringRequest {
    public static String myURL = "/imList";
    public static int METHOD = Request.Method.POST;

    public ImListRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID","pageNumber"};
        return keys;
    }

    /**
     * Returns null unless "code" is 200 and "data" is a JSON object. For example, {"code":404}
     * gives null. A 200 reply's data is written back to text and mapped onto MessagePageData.
     */
    public static MessagePageData parse(String response){
        MessagePageData messagePageData = null;
        JSONObject responseJSON = JSON.parseObject(response);
        int code = responseJSON.getIntValue("code");
        JSONObject dataJSON = code == 200 ? responseJSON.getJSONObject("data") : null;
        if(dataJSON != null){
            messagePageData = JSON.parseObject(dataJSON.toJSONString(), MessagePageData.class);
        }
        return messagePageData;
    }
}
