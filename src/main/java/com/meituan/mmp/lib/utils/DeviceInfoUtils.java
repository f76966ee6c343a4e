/*
 * Reads the device's total, available and used memory from `ActivityManager.MemoryInfo`, and
 * identifies two phone brands from `Build.BRAND`. Each memory call fetches a fresh snapshot.
 */
package com.meituan.mmp.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class DeviceInfoUtils {
    /**
     * Returns the total memory in bytes, or -1 when the context supplies no `ActivityManager`.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
            if (info != null) {
                return info.totalMem;
            }
        }
        return -1;
    }


    /**
     * Returns the available memory in bytes, with the same -1 sentinel as `getTotalMemory`.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
            if (info != null) {
                return info.availMem;
            }
        }

        return -1;
    }

    /**
     * Used memory is total minus available from a single snapshot. When no `ActivityManager` is
     * present it returns 0 rather than -1, so callers cannot tell that case from an empty reading.
     */
    public static long getUsedMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
            if (info != null) {
                return info.totalMem - info.availMem;
            }
        }
        return 0;
    }

    /**
     * The brand comparison ignores case, so "OPPO" and "oppo" both match.
     */
    public static boolean isOppo(){
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isVivo(){
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
