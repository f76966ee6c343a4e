/*
 * All three methods are static reads of a clock; only appStartTime depends on the platform
 * version.
 */
package unnamed;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * Clocks of the metrics: now and appStartTime count milliseconds since boot, so their difference
 * is a duration; currentTimeMillis is the wall clock.
 */
public class TimeUtils {

    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * When this process started; before Android 7 the earliest moment known, the class's loading.
     */
    public static long appStartTime() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Process.getStartElapsedRealtime() : LOADED;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Set when the class is initialised, on the same elapsed-since-boot clock as now(), so it can
     * stand in for the process start.
     */
    private static final long LOADED = SystemClock.elapsedRealtime();
}
