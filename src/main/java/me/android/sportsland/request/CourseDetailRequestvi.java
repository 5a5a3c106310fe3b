/*
 * Loads the detail of one course for a user by POST and binds the reply's "data" object to
 * CourseDetail.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.CourseDetail;

public class CourseDetailRequestvi extends SportslandStringRequest {

    public static String myURL = "/vIcourseDetail";
    public static int METHOD = Request.Method.POST;

    public CourseDetailRequestvi(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","courseID"};
    }

    public static CourseDetail parse(String jsonStr){
        CourseDetail courseDetail = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        // Only code 200 gives an object. For example, a reply with "code": 403 makes parse return
        // null, and callers must handle that.
        if (statusCode == 200){
            courseDetail = jsonObject.getObject("data",CourseDetail.class);
        }
        return courseDetail;
    }

}
