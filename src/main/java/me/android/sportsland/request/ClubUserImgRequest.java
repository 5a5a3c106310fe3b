/*
 * Requests one page of club user images by POST, using the user, the club and the page number.
 * parse maps the "data" object of a code-200 reply onto ClubUserImgData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubUserImgData;

public class ClubUserImgRequest extends SportslandStringRequest {

    public static String myURL = "/v4clubUserImg";
    public static int METHOD = Request.Method.POST;

    public ClubUserImgRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID","pageNumber"};
    }

    public static ClubUserImgData parse(String jsonStr){
        ClubUserImgData clubUserImgData = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        // For any other code parse returns null and does not pass on the code, so the caller
        // cannot tell why the page failed.
        if (statusCode == 200){
            clubUserImgData = jsonObject.getObject("data",ClubUserImgData.class);
        }
        return clubUserImgData;
    }
}
