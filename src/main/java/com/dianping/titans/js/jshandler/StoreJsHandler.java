package com.dianping.titans.js.jshandler;

import unnamed.BridgeStorage;

/**
 * Saves one key/value pair from params into BridgeStorage under the host's context, then reports
 * completion.
 */
public class StoreJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        String key = jsBean().params.optString("key");
        // Missing "key" or "value" fields become empty strings through optString and are stored
        // that way.
        String value = jsBean().params.optString("value");
        BridgeStorage.putString(jsHost().getContext(), key, value);
        jsCallback();
    }
}
