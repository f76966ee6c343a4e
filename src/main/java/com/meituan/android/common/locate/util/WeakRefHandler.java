/*
 * Messages reach handleMessage because no callback is passed to super, and the callback's boolean
 * result is ignored.
 */
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler on the SDK's worker looper that holds its callback weakly, so a pending message does
 * not keep the callback's owner alive; messages after the owner is gone are dropped.
 */
public class WeakRefHandler extends Handler {

    private final WeakReference<Callback> callbackRef;

    public WeakRefHandler(Callback callback) {
        super(FakeMainThread.getInstance().getLooper());
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // The owner must hold the callback strongly itself; if only this reference remains, the
        // callback can be collected and later messages are dropped.
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
