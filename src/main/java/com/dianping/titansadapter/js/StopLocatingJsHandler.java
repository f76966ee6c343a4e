/*
 * Stops locating by releasing the registered JsHandler. Unlike the other delegating handlers here,
 * it always answers the page.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTResult;

import org.json.JSONObject;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class StopLocatingJsHandler extends DelegatedJsHandler<JSONObject, TTResult> {

    @Override
    public void exec() {
        TTResult ttResult = new TTResult();
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // On success the callback carries an empty TTResult. When no handler is registered, the
        // failure callback carries errorCode -1 instead of staying silent.
        if (jsHandler != null) {
            jsHandler.release();
            super.successCallback(ttResult);
        } else {
            ttResult.errorCode = -1;
            failCallback(ttResult);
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
