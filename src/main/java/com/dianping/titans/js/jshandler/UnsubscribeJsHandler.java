package com.dianping.titans.js.jshandler;

/**
 * Removes the host's handler registered under the given action name.
 */
public class UnsubscribeJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        String action = jsBean().params.optString("action");
        jsHost().removeJsHandler(action);
        jsCallback();
    }
}
