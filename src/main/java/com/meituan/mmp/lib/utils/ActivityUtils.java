/*
 * Static helpers that work on an Activity's task and window.
 */
package com.meituan.mmp.lib.utils;

import android.app.Activity;
import android.os.IBinder;

/**
 * Checks on the activity showing a mini program.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Finishes an activity that was started without a task to live in (e.g. restored after its
     * task was removed) and says so.
     */
    public static boolean quitIfInvalidTask(Activity activity) {
        // getTaskId returns -1 when the activity has no task; finish is called and true tells the
        // caller the activity is going away.
        if (activity.getTaskId() == -1) {
            activity.finish();
            return true;
        }
        return false;
    }

    public static IBinder getWindowToken2(Activity activity) {
        // Null until the decor view is attached to a window.
        return activity.getWindow().getDecorView().getWindowToken();
    }
}
