/*
 * Fetches comment notices for one user by POST, and the static parse turns the "data" array of a
 * successful reply into a list of FoundNewComment.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.FoundNewComment;

public class CommentNoticeRequest extends SportslandStringRequest {

    public static String myURL = "/commentNotice";
    public static int METHOD = Request.Method.POST;

    public CommentNoticeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        // The only parameter name is the user ID.
        return new String[]{"userID"};
    }

    public static List<FoundNewComment> parse(String jsonStr){
        List<FoundNewComment> foundNewCommentList = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        if (statusCode == 200){
            JSONArray data = jsonObject.getJSONArray("data");
            // The array is re-serialized and parsed with the element type to get a typed list. Any
            // code other than 200 leaves the list null, not empty.
            foundNewCommentList = JSON.parseArray(data.toJSONString(),FoundNewComment.class);
        }
        return foundNewCommentList;
    }
}
