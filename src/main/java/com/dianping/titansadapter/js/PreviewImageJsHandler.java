/*
 * Hands an image preview request with its PreviewImageParams to the registered JsHandler; the
 * outcome comes back as a TTResult through this handler.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTResult;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;
import unnamed.PreviewImageParams;

public class PreviewImageJsHandler extends DelegatedJsHandler<PreviewImageParams, TTResult> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // If the registry is empty the request is dropped silently and reported as unsupported.
        if (jsHandler != null){
            jsHandler.previewImage(args(), this);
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
