/*
 * Replies to the page with the value of JsBridgeRegistry.getAppKey under the key "ua".
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsBridgeRegistry;

public class GetUAJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject resultJson = new JSONObject();
        try {
            // org.json's put drops the key for a null value, so a null app key yields an empty
            // object; a callback is still always sent.
            resultJson.put("ua", JsBridgeRegistry.getAppKey());
        } catch (JSONException e) {

        }
        jsCallback(resultJson);
    }
}
