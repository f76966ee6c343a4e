/*
 * Thin wrappers over android.util.Log that read KiteFly.isDebug on every call, so switching debug
 * mode takes effect at once.
 */
package com.meituan.android.common.kitefly.utils;

import android.util.Log;

import com.meituan.android.common.kitefly.KiteFly;

/**
 * The pipeline's own log lines; debug and info lines are written only in debug mode.
 */
public class Logw {

    public static void d(String tag, String msg) {
        if (KiteFly.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (KiteFly.isDebug) {
            Log.i(tag, msg);
        }
    }

    /**
     * Not gated: error lines are written in release builds too.
     */
    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
