/*
 * Every entry point ends in one private write with a priority: d, debug and log give DEBUG; i,
 * info and logInfo give INFO; w, warn and logStackTrace give WARN; error and logError give ERROR.
 * Channel's info, log and warn map to INFO, DEBUG and WARN the same way, and its instances hold no
 * state.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The mini-program container's log: each call writes its parts, joined by spaces, to the Android
 * log under "MMP" (a Throwable among them with its stack trace). logger and monitor are the same log
 * under the names the callers use.
 */
public final class DevLogger {
    private static final String TAG = "MMP";

    /**
     * A named view of the log.
     */
    public static final class Channel {
        public void info(Object... parts) {
            write(Log.INFO, parts);
        }

        public void log(Object... parts) {
            write(Log.DEBUG, parts);
        }

        public void warn(Object... parts) {
            write(Log.WARN, parts);
        }
    }

    public static final Channel logger = new Channel();
    public static final Channel monitor = new Channel();

    private DevLogger() {
    }

    public static void d(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void debug(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void log(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void i(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void info(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logInfo(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void w(Object... parts) {
        write(Log.WARN, parts);
    }

    public static void warn(Object... parts) {
        write(Log.WARN, parts);
    }

    public static void error(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void logError(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void logStackTrace(Throwable throwable) {
        // The throwable alone becomes the message and is written as its full stack trace.
        write(Log.WARN, throwable);
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // printStackTrace also writes the cause chain, so nested exceptions appear in the message.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    private static void write(int priority, Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            // A space goes only between parts: ("a", 1, null) gives "a 1 null", and no parts give
            // an empty message.
            if (message.length() > 0) {
                message.append(' ');
            }
            // String.valueOf turns null into "null" instead of failing.
            message.append(part instanceof Throwable ? getStackTrace((Throwable) part) : String.valueOf(part));
        }
        // The whole message goes out as one log entry at the given priority.
        Log.println(priority, TAG, message.toString());
    }
}
