/*
 * Tells whether an Activity is missing, finishing or destroyed, so work that needs a live Activity
 * can be skipped.
 */
package com.meituan.epassport.utils;

import android.app.Activity;
import android.os.Build;

public class LifecycleUtils {

    /**
     * isDestroyed exists only from API 17, so on older devices only null and finishing are
     * checked.
     */
    public static boolean isActivityFinish(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed());
    }
}
