/*
 * Sends an image-share request to the registered JsHandler. Unlike ShareJsHandler, it passes the
 * raw JSON params rather than parsed arguments, and receives a TTShare result.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTShare;

import org.json.JSONObject;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class ShareImageJsHandler extends DelegatedJsHandler<JSONObject, TTShare> {

    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // When no handler is registered, the page receives no callback.
        if (jsHandler != null){
            jsHandler.shareImage(jsBean().params, this);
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
