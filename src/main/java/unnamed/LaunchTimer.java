/*
 * Holds one process-wide base time for launch timing and reports milliseconds elapsed since it.
 */
package unnamed;

import android.os.SystemClock;

public class LaunchTimer {

    public static boolean enabled = false;

    private static long baseTime;

    private static long startElapsed;

    /**
     * Lazily reads startElapsed from LaunchTimeProvider and uses it as the base if none was set;
     * zero means unset.
     */
    private static void initIfNeeded() {

        if (startElapsed == 0) {
            startElapsed = LaunchTimeProvider.getStartTime();
        }

        if (baseTime == 0) {
            baseTime = startElapsed;
        }
    }

    /**
     * Keeps the earliest base time
     *
     * @param time candidate base time
     */
    public static void updateBaseTime(long time) {
        // E.g. base 500 and candidate 300 gives 300, then candidate 700 leaves it at 300.
        if (baseTime == 0 || baseTime > time) {
            baseTime = time;
        }
    }

    public static long getBaseTime() {
        initIfNeeded();
        return baseTime;
    }

    public static long getElapsedSinceBase() {
        initIfNeeded();
        return SystemClock.elapsedRealtime() - baseTime;
    }

    public static void enable() {
        enabled = true;
    }
}
