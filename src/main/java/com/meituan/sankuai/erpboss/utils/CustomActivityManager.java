/*
 * Keeps a weak reference to one activity in a single enum instance, set through setTopActivity and
 * read back through getTopActivity.
 */
package com.meituan.sankuai.erpboss.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that was resumed last, so dialogs raised from outside a screen (pushes,
 * pop-ups) can find a window to show on. Held weakly, so a finished activity is not kept alive.
 */
public enum CustomActivityManager {
    INSTANCE;

    /**
     * Each set replaces the reference; null until the first set.
     */
    private WeakReference<Activity> topActivity;

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    /**
     * The last resumed activity, or null when none was resumed or it has been collected or finished.
     */
    public Activity getTopActivity() {
        Activity activity = topActivity == null ? null : topActivity.get();
        // A finishing activity is dropped as well, because a window shown on it would go away with
        // it.
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
