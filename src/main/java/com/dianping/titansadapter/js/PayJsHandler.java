/*
 * Forwards a payment request with its PayParams to the registered JsHandler, which returns the
 * TTPay result through this handler.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTPay;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;
import unnamed.PayParams;

public class PayJsHandler extends DelegatedJsHandler<PayParams, TTPay> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // When no handler is registered, exec does nothing, so the page never gets a reply.
        if (jsHandler != null){
            jsHandler.pay(args(), this);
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
