package me.android.sportsland.request;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Has no parse method, so the listener gets the raw response text.
 */
public class ModifyPassWordRegisterRequestv3 extends SportslandStringRequest {

    public static String myURL = "/v3ModifyPassWord";
    public static int METHOD = Request.Method.POST;

    public ModifyPassWordRegisterRequestv3(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        // Sends the old and new password side by side under these names.
        String[] keys ={"userID", "oldPsw", "newPsw"};
        return keys;
    }
}
