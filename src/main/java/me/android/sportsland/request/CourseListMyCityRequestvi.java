/*
 * Requests one page of courses for the user's city by POST, filtered by sportsType and sift. parse
 * maps the "data" object of a successful reply onto CourseListData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.CourseListData;

public class CourseListMyCityRequestvi extends SportslandStringRequest {

    public static String myURL = "/vIcourseCityList";
    public static int METHOD = Request.Method.POST;

    public CourseListMyCityRequestvi(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        // The four parameter names are handed to the superclass. The values come in through
        // paramsInOrder in the constructor.
        return new String[]{"userID","pageNumber","sportsType","sift"};
    }

    public static CourseListData parse(String jsonStr){
        CourseListData courseListData = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        // Returns null for every code except 200.
        if (statusCode == 200){
            courseListData = jsonObject.getObject("data",CourseListData.class);
        }
        return courseListData;
    }
}
