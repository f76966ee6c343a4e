/*
 * Holds one process-wide Context for the push code; it is null until setContext runs.
 */
package com.sankuai.erp.xpush.util;

import android.content.Context;

/**
 * The application context that push was started with.
 */
public class ContextUtils {

    /**
     * volatile, so a context set on one thread is seen by the others.
     */
    private static volatile Context context;

    public static void setContext(Context appContext) {
        // Keeps the application context when there is one, so a passed activity is not held;
        // otherwise the given context itself.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}
