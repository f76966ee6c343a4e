/*
 * Forwards a location request to the registered JsHandler through its generic handle method. The
 * raw JSON params go across unparsed, and results arrive as JsBridgeResult through this handler.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsBridgeResult;

import org.json.JSONObject;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class GetLocationJsHandler extends DelegatedJsHandler<JSONObject, JsBridgeResult> {

    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // Without a registered handler the request gets no answer, and isApiSupported returns
        // false.
        if (jsHandler != null) {
            jsHandler.handle(jsBean().params, this);
        }
    }

    @Override
    public boolean isApiSupported() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        return jsHandler != null;
    }

    @Override
    protected String getApiVersion() {
        return "1.2.0";
    }
}
