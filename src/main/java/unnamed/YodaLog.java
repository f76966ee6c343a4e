/*
 * Every line goes to the single "yoda" tag, with the caller's tag and a colon in front. print and
 * log check Log.isLoggable on each call, so debug output can be switched on while the app runs;
 * info always writes.
 */
package unnamed;

import android.util.Log;

/**
 * Logging of the verification SDK under the "yoda" tag; debug lines are written only while that tag
 * is loggable at DEBUG.
 */
public final class YodaLog {

    private static final String TAG = "yoda";

    private YodaLog() {
    }

    public static boolean isLogEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void print(String tag, String message) {
        if (isLogEnabled()) {
            Log.d(TAG, tag + ": " + message);
        }
    }

    public static void log(String tag, String message) {
        print(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }
}
