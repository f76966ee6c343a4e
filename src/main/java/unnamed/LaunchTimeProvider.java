/*
 * Gives the process start on the elapsed-realtime clock on Android 7.0 (API 24) and later; older
 * versions get the time of the call instead.
 */
package unnamed;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * When this process started, on the elapsed-realtime clock.
 */
public final class LaunchTimeProvider {

    private LaunchTimeProvider() {
    }

    public static long getStartTime() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Process.getStartElapsedRealtime() : SystemClock.elapsedRealtime();
    }
}
