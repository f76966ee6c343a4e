/*
 * Hands a JS image-picking request to the registered JsHandler, with the ChooseImageParams and
 * this handler as the target for the TTChooseImage result.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTChooseImage;

import unnamed.ChooseImageParams;
import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class ChooseImageJsHandler extends DelegatedJsHandler<ChooseImageParams, TTChooseImage> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // Without a registered handler nothing is called back, and isApiSupported reports false.
        if (jsHandler != null){
            jsHandler.chooseImage(args(), this);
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
