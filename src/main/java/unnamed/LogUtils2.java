/*
 * Formats values for log output. It gives an activity's class name, preferring the target class an
 * activity reports through CrashReportClassProvider, and formats dates in one fixed pattern.
 */
package unnamed;

import android.app.Activity;

import com.meituan.crashreporter.CrashReportClassProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils2 {

    /**
     * SimpleDateFormat keeps mutable state between calls, so this single shared instance is only
     * used inside synchronized(DATE_FORMAT).
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getActivityName(Activity activity) {
        return getActivityName(activity, "");
    }

    public static String getActivityName(Activity activity, String defaultName) {
        if (activity == null) {
            return defaultName;
        }
        if (activity instanceof CrashReportClassProvider) {
            Class c = ((CrashReportClassProvider) activity)
                    .getTargetClass();
            // A provider activity whose getTargetClass returns null falls back to its own class
            // name.
            if (c != null) {
                return c.getName();
            }
        }

        return activity.getClass().getName();
    }

    public static String formatDate(Date date) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }
}
