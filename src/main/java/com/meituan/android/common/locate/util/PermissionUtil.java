/*
 * Answers location permission questions by checking the fine or coarse array, choosing by what the
 * caller needs and by the Android version.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.os.Build;

public class PermissionUtil {

    public static boolean hasFinePermission(Context context) {
        return LocationUtils.checkPermissions(context, PermissionConst.FINE_PERMS);
    }

    /**
     * Fine or coarse location.
     */
    public static boolean hasLocationPermission(Context context) {
        // Short-circuits, so the coarse check runs only when fine is missing.
        return hasFinePermission(context) || LocationUtils.checkPermissions(context, PermissionConst.COARSE_PERMS);
    }

    /**
     * Wi-Fi scan results need fine location from Android 10 on, either location before.
     */
    public static boolean hasLocationPermissionForAndroidQ(Context context) {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? hasFinePermission(context) : hasLocationPermission(context);
    }
}
