package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.BoughtCourse;

/**
 * Posts a chat message with its ID, type and contents for a user. The static parse binds the
 * reply's data to a BoughtCourse on code 200, and returns null otherwise.
 */
public class PostChatMsgForUsRequest extends SportslandStringRequest {

    public static String myURL = "/imPost";
    public static int METHOD = Method.POST;

    public PostChatMsgForUsRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * chatType and chatContents travel alongside userID and chatID.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "chatID",
                "chatType",
                "chatContents"
        };
    }

    public static BoughtCourse parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // A reply without code is read as 0, so it takes the null path.
        if (dataJSONObject.getIntValue("code") == 200) {

            // Whatever fields data holds are mapped onto BoughtCourse by name; fields with no
            // match are left unset.
            BoughtCourse boughtCourse = dataJSONObject.getObject("data", BoughtCourse.class);
            return boughtCourse;

        }
        return null;
    }

}
