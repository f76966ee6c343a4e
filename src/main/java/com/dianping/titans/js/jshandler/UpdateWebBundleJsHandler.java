/*
 * Starts a web bundle update for a required scope, with an optional group and an autoRegister flag
 * that defaults to false.
 */
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.service.WebBundleConfig;
import com.dianping.titans.service.WebBundleUpdater;

import org.json.JSONObject;

public class UpdateWebBundleJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject json = jsBean().params;
        String scope = json.optString("scope");
        // An empty or absent scope ends the call with an error before the host is touched.
        if (TextUtils.isEmpty(scope)) {
            jsCallbackErrorMsg("ill scope");
            return;
        }
        String group = json.optString("group");
        boolean autoRegister = json.optBoolean("autoRegister", false);
        JsHost host = jsHost();
        if (host == null) {
            jsCallbackErrorMsg("no host");
            return;
        }
        // The outcome is reported from the listener, not from exec.
        WebBundleUpdater.update(host.getContext(), new WebBundleConfig.WebBundleConfigBuilder().setScope(scope).setGroup(group).setAutoRegister(autoRegister).setListener(new WebBundleConfig.WebBundleUpdateListener() {
            @Override
            public void onBundleUpdated(WebBundleConfig config, Throwable t) {
                // A non-null Throwable sends its message as the error; otherwise completion is
                // reported with no payload.
                if (t != null) {
                    jsCallbackErrorMsg(t.getMessage());
                } else {
                    jsCallback();
                }
            }
        }).build());

    }
}
