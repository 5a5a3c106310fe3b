package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * Places an order for a course by POST. The static parse pulls the charge string out of the
 * reply's data.
 */
public class PayCourseRequest extends SportslandStringRequest {

    public static String myURL = "/v4buyCourse";
    public static int METHOD = Method.POST;

    public PayCourseRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    @Override
    String[] getKeys() {
        // userID, courseID and payChannel, and couponID where a coupon is chosen.
        return new String[]{
                "userID",
                "courseID",
                "payChannel",
                "couponID"
        };
    }

    /**
     * charge stays null when code isn't 200. getString also gives null if data holds no charge
     * field, so null covers both cases.
     */
    public static String parse(String json) {
        String charge = null;
        JSONObject dataJSONObject = JSON.parseObject(json);
        if (dataJSONObject.getIntValue("code") == 200) {

            charge = dataJSONObject.getJSONObject("data").getString("charge");

        }
        return charge;
    }

}
