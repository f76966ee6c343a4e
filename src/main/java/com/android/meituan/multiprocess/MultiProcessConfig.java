/*
 * Holds process-wide static settings that init writes and package code reads; both fields are
 * volatile, so a value set on one thread is seen on others.
 */
package com.android.meituan.multiprocess;

import android.content.Context;

/**
 * The multi-process layer's settings: the application context and the debug log switch.
 */
public class MultiProcessConfig {

    private static volatile Context context;
    private static volatile boolean debug;

    public static void init(Context appContext, boolean isDebug) {
        // Keeps the application context when there is one, so a passed Activity is not held by the
        // static field.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        debug = isDebug;
    }

    static Context getContext() {
        return context;
    }

    static boolean isDebug() {
        return debug;
    }
}
