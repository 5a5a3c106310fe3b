package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.PeopleNearData;

/**
 * Requests one page of nearby users for a userID. The static parse binds data to PeopleNearData on
 * code 200, and gives null otherwise.
 */
public class PeopleByNearRequestv4 extends SportslandStringRequest {

    public static String myURL = "/v4usersByNear";
    public static int METHOD = Method.POST;

    public PeopleByNearRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * Only userID and pageNumber are sent; any location input is not among these keys.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "pageNumber"
        };
    }

    public static PeopleNearData parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // A missing code reads as 0, so it yields null like an error.
        if (dataJSONObject.getIntValue("code") == 200) {

            PeopleNearData peopleNearData = dataJSONObject.getObject("data", PeopleNearData.class);
            return peopleNearData;

        }
        return null;
    }

}
