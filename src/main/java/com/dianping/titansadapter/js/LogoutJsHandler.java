/*
 * Logs the user out through the registered JsHandler after clearing all WebView cookies, so both
 * session and persistent cookies are removed first. Without a registered handler, neither cookies
 * nor logout are touched.
 */
package com.dianping.titansadapter.js;

import android.os.Build;
import android.webkit.CookieManager;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTResult;

import org.json.JSONObject;

import unnamed.JsBridgeRegistry;
import unnamed.JsHandler;

public class LogoutJsHandler extends DelegatedJsHandler<JSONObject, TTResult> {
    @Override
    public void exec() {
        JsHandler jsHandler = JsBridgeRegistry.getHandler();
        if (jsHandler != null){

            CookieManager instance = CookieManager.getInstance();
            // From API 21 the asynchronous removal methods are used with a null callback, so
            // completion is not awaited. Older versions use the synchronous methods.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance.removeAllCookies(null);
                instance.removeSessionCookies(null);
            } else {
                instance.removeSessionCookie();
                instance.removeAllCookie();
            }
            // The TTResult of logout arrives later through this handler.
            jsHandler.logout(this);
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
