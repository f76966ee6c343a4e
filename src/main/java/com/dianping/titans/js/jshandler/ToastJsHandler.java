package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.JsHost;

import unnamed.ToastUtils;

/**
 * Shows a toast with the params' content on the host activity. The callback is sent even when
 * there is no host and nothing is shown.
 */
public class ToastJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        String content = jsBean().params.optString("content");
        int duration = jsBean().params.optInt("duration");
        JsHost jsHost = jsHost();
        if (jsHost != null) {
            // Only duration 1 gives a long toast; any other value, including 0 when the field is
            // absent, gives a short one.
            if (duration == 1) {
                ToastUtils.showLongToast(jsHost.getActivity(), content);
            } else {
                ToastUtils.showShortToast(jsHost.getActivity(), content);
            }
        }
        jsCallback();
    }
}
