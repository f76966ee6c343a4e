/*
 * init registers lifecycle callbacks on its first call only; started counts activities started
 * minus stopped, and isForeground is true while that count is above zero.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the metrics SDK's app-state bus, which can't be had here: once initialised it
 * follows the app's activities and knows whether the app is in the foreground.
 */
public final class AppBus {
    private static final AppBus INSTANCE = new AppBus();

    private Application application;
    private int started;

    private AppBus() {
    }

    public static AppBus getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isForeground() {
        return started > 0;
    }
}
