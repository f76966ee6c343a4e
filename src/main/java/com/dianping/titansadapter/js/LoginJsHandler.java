/*
 * Delegates a login call to the registered JsHandler through sendResult, with no arguments and
 * this handler as the receiver of the TTResult.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTResult;

import org.json.JSONObject;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class LoginJsHandler extends DelegatedJsHandler<JSONObject, TTResult> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // When nothing is registered the call is dropped without a callback, and the API reports
        // unsupported.
        if (jsHandler != null){
            jsHandler.sendResult(this);
        }
    }

    @Override
    public boolean isApiSupported() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        if(jsHandler != null){
            return true;
        }
        return false;
    }
}
