/*
 * One volatile static page name is shared by all threads: startTracking stores the activity's
 * simple class name, reset restores the empty string, and currentPage reads whatever was set last.
 */
package unnamed;

import android.app.Activity;

/**
 * The screen the verification session is on, sent with the behaviour summary.
 */
final class ActivityMonitor {

    private static volatile String currentPage = "";

    private ActivityMonitor() {
    }

    static void startTracking(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
    }

    static String currentPage() {
        return currentPage;
    }

    static void reset() {
        currentPage = "";
    }
}
