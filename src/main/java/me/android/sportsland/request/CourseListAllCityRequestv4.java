/*
 * Requests one page of courses across all cities by POST, using the user and the page number.
 * parse binds the "data" object of a successful reply to CourseListData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.CourseListData;

public class CourseListAllCityRequestv4 extends SportslandStringRequest {

    public static String myURL = "/vIallCourseList";
    public static int METHOD = Request.Method.POST;

    public CourseListAllCityRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","pageNumber"};
    }

    public static CourseListData parse(String jsonStr){
        CourseListData courseListData = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        // Any code other than 200, including 0 when the field is missing, leaves courseListData
        // null.
        if (statusCode == 200){
            courseListData = jsonObject.getObject("data",CourseListData.class);
        }
        return courseListData;
    }
}
