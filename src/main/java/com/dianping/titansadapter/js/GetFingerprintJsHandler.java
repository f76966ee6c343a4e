/*
 * Passes a fingerprint request with its FingerprintParams to the JsHandler held by
 * JsBridgeRegistry, and the TTFingerprint result comes back through this handler.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTFingerprint;

import unnamed.FingerprintParams;
import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class GetFingerprintJsHandler extends DelegatedJsHandler<FingerprintParams, TTFingerprint> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // When nothing is registered, no callback is made, and the API is reported as unsupported.
        if (jsHandler != null){
            jsHandler.getFingerprint(args(), this);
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
