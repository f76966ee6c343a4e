/*
 * Reads the status bar height in pixels from the system resources, looking the dimension up by
 * name.
 */
package com.meituan.mmp.lib.api.device;

import android.content.res.Resources;

/**
 * Facts about the device's screen a mini-program page lays itself out by.
 */
public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource gives id 0, and the height reported is then 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
