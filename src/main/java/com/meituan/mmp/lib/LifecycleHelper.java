/*
 * Tracks resumed activities in a weakly keyed set, so an activity that is garbage-collected drops
 * out without any call.
 */
package com.meituan.mmp.lib;

import android.app.Activity;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.Collections;

/**
 * The mini-program activities that are resumed now.
 */
public final class LifecycleHelper {
    private static final Set<Activity> RESUMED = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private LifecycleHelper() {
    }

    public static synchronized void onResumed(Activity activity) {
        RESUMED.add(activity);
    }

    /**
     * Pause and destroy both remove the activity, and removing one that is not in the set does
     * nothing. synchronized guards the WeakHashMap, which is not thread-safe.
     */
    public static synchronized void onPaused(Activity activity) {
        RESUMED.remove(activity);
    }

    public static synchronized void onDestroyed(Activity activity) {
        RESUMED.remove(activity);
    }
}
