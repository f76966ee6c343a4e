/*
 * Asks the registered JsHandler for city information; no arguments are passed, only this handler,
 * which receives the TTCityInfo result.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTCityInfo;

import org.json.JSONObject;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class GetCityInfoJsHandler extends DelegatedJsHandler<JSONObject, TTCityInfo> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        // When no JsHandler is registered the call ends silently, and isApiSupported reports
        // false.
        if (jsHandler != null){
            jsHandler.getCityInfo(this);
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
