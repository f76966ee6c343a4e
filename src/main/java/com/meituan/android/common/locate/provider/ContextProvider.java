/*
 * Keeps the application context when there is one, otherwise the context given. A null argument
 * leaves the stored context unchanged, and getContext returns null until init has stored one.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

/**
 * Holds the application context handed to the SDK when its master locator is created.
 */
public class ContextProvider {

    private static volatile Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
