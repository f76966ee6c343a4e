/*
 * Forwards a JS bind request to the JsHandler currently held by JsBridgeRegistry, passing the
 * parsed AuthParams and itself as the callback for the TTBind result.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTBind;

import unnamed.AuthParams;
import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class BindJsHandler extends DelegatedJsHandler<AuthParams, TTBind> {

    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // When no handler is registered, exec returns without any callback.
        if (jsHandler != null){
            jsHandler.bind(args(), this);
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
