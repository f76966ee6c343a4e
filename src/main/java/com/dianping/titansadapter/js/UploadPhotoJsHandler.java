/*
 * Forwards a photo upload request and its UploadPhotoParams to the registered JsHandler, which
 * returns a TTUploadPhoto result through this handler.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTUploadPhoto;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;
import unnamed.UploadPhotoParams;

public class UploadPhotoJsHandler extends DelegatedJsHandler<UploadPhotoParams, TTUploadPhoto> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // Without a registered handler no upload starts and no callback is made.
        if (jsHandler != null){
            jsHandler.uploadPhoto(args(), this);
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
