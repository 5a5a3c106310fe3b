/*
 * Posts userID and tourID to the tour detail path and binds the data object of a code-200 reply to
 * HikingDetail, returning null for other codes.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.HikingDetail;

public class HikingDetailRequest extends SportslandStringRequest {

    /**
     * Path and method are public static and not final, so changing either one alters every request
     * built afterwards.
     */
    public static String myURL = "/vIITourDetail";
    public static int METHOD = Method.POST;

    public HikingDetailRequest(Response.Listener<String> listener,
                               Response.ErrorListener errorListener, String... args) {
        super(METHOD, myURL, listener, errorListener, args);
    }


    @Override
    String[] getKeys() {
        return new String[]{"userID", "tourID"};
    }

    public static HikingDetail parse(String response) {
        JSONObject jsonObj = JSON.parseObject(response);
        HikingDetail hikingDetailData;
        int i = jsonObj.getIntValue("code");
        if (i == 200) {
            hikingDetailData = jsonObj.getObject("data", HikingDetail.class);
        } else {
            hikingDetailData = null;
        }
        return hikingDetailData;
    }

}
