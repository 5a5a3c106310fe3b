/*
 * Asks for one page of the user's coupons. The static parse converts data to MyCouponData on code
 * 200 and returns null for any other code, a missing code included.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.MyCouponData;

public class MyCouponsRequest extends SportslandStringRequest {

    public static String myURL = "/vIImyCouponList";
    public static int METHOD = Method.POST;

    public MyCouponsRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * pageNumber sits alongside userID, so paging is driven by the caller's params.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "pageNumber"
        };
    }

    public static MyCouponData parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        if (dataJSONObject.getIntValue("code") == 200) {

            // The whole data object becomes one MyCouponData, mapped by fastjson's field binding.
            MyCouponData myCouponData = dataJSONObject.getObject("data", MyCouponData.class);
            return myCouponData;

        }
        return null;
    }

}
