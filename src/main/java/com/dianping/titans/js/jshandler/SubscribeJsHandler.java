package com.dianping.titans.js.jshandler;

/**
 * Registers this handler with the host under the given action name, which UnsubscribeJsHandler
 * removes later.
 */
public class SubscribeJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        String action = jsBean().params.optString("action");
        jsHost().registerJsHandler(action, this);
        jsCallback();
    }
}
