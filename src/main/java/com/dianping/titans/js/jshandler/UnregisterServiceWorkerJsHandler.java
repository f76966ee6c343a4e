/*
 * Looks up the ServiceWorker tied to the host's WebView and unregisters the requested scope. If
 * there is no worker, a fixed failure JSON is sent instead.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.service.ServiceWorker;
import com.dianping.titans.service.ServiceWorkerManager;

public class UnregisterServiceWorkerJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        // An absent "scope" is passed to unregister as an empty string; nothing here rejects it.
        String scopeUrl = jsBean().params.optString("scope");
        ServiceWorker worker = ServiceWorkerManager.get(jsHost().getWebView());
        if (worker == null) {
            jsCallback("{\"status\":\"fail\",\"errorMsg\":\"no worker\"}");
        } else {
            worker.unregister(scopeUrl);
            jsCallback();
        }
    }
}
