/*
 * Relays one publish call in two ways and then answers success. The params go to subscribed pages,
 * and a broadcast restricted to this app's package carries the action and data.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.content.Intent;

import com.dianping.titans.js.JsHandlerFactory;

import org.json.JSONObject;

/**
 * The page's publish({action, data}): the pages that subscribed to the action hear it, and the app
 * hears it as a broadcast of the action with the data as JSON text in its "data" extra.
 */
public class PublishJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject params = jsBean().params;
        // This happens before the broadcast. Null params throw here, and doExec turns that into a
        // failure answer.
        JsHandlerFactory.publish(params);
        Context context = jsHost().getContext();
        Intent intent = new Intent(params.optString("action")).setPackage(context.getPackageName());
        // The data field is sent as text; a missing one gives an empty string.
        intent.putExtra("data", params.optString("data"));
        context.sendBroadcast(intent);
        jsCallback();
    }
}
