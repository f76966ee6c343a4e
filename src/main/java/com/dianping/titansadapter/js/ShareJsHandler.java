/*
 * Relays a share request with its parsed ShareParams to the registered JsHandler, which answers
 * with a TTShare result through this handler.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTShare;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;
import unnamed.ShareParams;

public class ShareJsHandler extends DelegatedJsHandler<ShareParams, TTShare> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // When nothing is registered, exec ends without calling back, and the API is reported
        // unsupported.
        if (jsHandler != null){
            jsHandler.share(args(), this);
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
