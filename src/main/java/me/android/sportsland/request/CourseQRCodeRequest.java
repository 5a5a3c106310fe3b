/*
 * Posts a user ID, a course ID and an order ID to the course QR endpoint. parse returns only the
 * status code, so no QR data is read here.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class CourseQRCodeRequest extends SportslandStringRequest {

    public static String myURL = "/v4getCourseQR";
    public static int METHOD = Request.Method.POST;

    public CourseQRCodeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","courseID","orderID"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // An absent "code" reads as 0 through getIntValue.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
