/*
 * Requests the current user's information from the registered JsHandler, giving it no arguments
 * and this handler as the receiver of the TTUserInfo result.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTUserInfo;

import org.json.JSONObject;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class GetUserInfoJsHandler extends DelegatedJsHandler<JSONObject, TTUserInfo> {

    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // No handler means no callback, and isApiSupported reports false.
        if (jsHandler != null){
            jsHandler.getUserInfo(this);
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
