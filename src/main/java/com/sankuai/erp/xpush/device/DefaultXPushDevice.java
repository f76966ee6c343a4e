/*
 * Binds or unbinds this device to the configured poiId through a DeviceApi that XPushManager
 * creates. Both paths hand their request to call, which subscribes to it and only logs the
 * outcome, so callers get no result or error back.
 */
package com.sankuai.erp.xpush.device;

import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.util.LogUtil;

import rx.Observable;
import rx.Subscriber;

/**
 * Binds and unbinds the device to the configured shop through DeviceApi.
 */
public class DefaultXPushDevice implements XPushDevice {

    @Override
    public void bindDevice() {
        call("bind", XPushManager.getInstance().create(DeviceApi.class)
                .bind(XPushManager.getInstance().getConfig().getPoiId(), false));
    }

    @Override
    public void unbindDevice() {
        call("unbind", XPushManager.getInstance().create(DeviceApi.class)
                .unbind(XPushManager.getInstance().getConfig().getPoiId()));
    }

    /**
     * Subscribing is what sends the request. The label prefixes the log line, e.g. "bind: " plus
     * the result, or "bind failed: " plus the error at info level.
     */
    private static void call(final String what, Observable<?> call) {
        call.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.info("XPushDevice", what + " failed: " + e);
            }

            @Override
            public void onNext(Object result) {
                LogUtil.log("XPushDevice", what + ": " + result);
            }
        });
    }
}
