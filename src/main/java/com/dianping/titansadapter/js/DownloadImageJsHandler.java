/*
 * Relays a download-image call from the page to the registered JsHandler, passing the parsed
 * DownloadImageParams and itself so the TTDownloadImage result can be returned.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTDownloadImage;

import unnamed.DownloadImageParams;
import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class DownloadImageJsHandler extends DelegatedJsHandler<DownloadImageParams, TTDownloadImage> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // If the registry holds no handler, exec does nothing and the page gets no reply.
        if (jsHandler != null){
            jsHandler.downloadImage(args(), this);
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
