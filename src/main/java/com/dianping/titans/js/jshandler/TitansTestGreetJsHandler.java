package com.dianping.titans.js.jshandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Echoes the name and age from params back to JavaScript, or returns an error when no params were
 * given.
 */
public class TitansTestGreetJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        if (jsBean().params == null) {
            jsCallbackErrorMsg("nothing returned");
            return;
        }
        String name = jsBean().params.optString("name");
        // An absent or non-numeric age becomes 0, so {"name":"a"} yields {"name":"a","age":0}.
        int age = jsBean().params.optInt("age");
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips nulls, but optString never returns null, so the name is always written.
            jsonObject.putOpt("name", name);
            jsonObject.put("age", age);
        } catch (JSONException e) {
        }
        jsCallback(jsonObject);
    }
}
