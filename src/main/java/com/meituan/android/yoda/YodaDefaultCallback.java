/*
 * An empty VerifyCallback stub, made only through create(), used as YodaConfirm's default
 * callback.
 */
package com.meituan.android.yoda;

import unnamed.VerifyCallback;

/**
 * 默认的VerifyCallback
 */
public final class YodaDefaultCallback extends VerifyCallback.Stub {

    private YodaDefaultCallback() {}

    public static YodaDefaultCallback create() {
        return new YodaDefaultCallback();
    }
}
