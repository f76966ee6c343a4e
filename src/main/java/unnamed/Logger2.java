/*
 * Turns a list of parts into one log line and routes it. Each public method passes its parts to
 * println with a fixed Android log level. println works out the tag, joins the parts and records
 * the caller's file, then hands the line to the registered adapters, or to logcat when there are
 * none. The adapter list is static and shared by all threads.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logger. Every method takes a tag and message parts, or just parts: with two or more
 * parts and a String first, the first is the tag. Parts are joined with spaces and a Throwable
 * part is written with its stack trace; a tag followed by an Object[] takes the array as its parts.
 * Lines go to each added adapter, or to logcat while none
 * is added.
 */
public final class Logger2 {

    public static final String lineSeparator = System.getProperty("line.separator", "\n");
    public static final String pathSeparator = File.separator;

    private static final String DEFAULT_TAG = "ErpBoss";
    /**
     * Copy-on-write, so a line can be written while another thread adds an adapter without the
     * loop failing.
     */
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();
    private static final LogConfig config = new LogConfig();

    private Logger2() {
    }

    /**
     * What an adapter gets to know about the line besides its text: the tag, the caller's frames
     * (when a Throwable came with the line) and the caller's file.
     */
    public static class LogEntry {
        public final String tag;
        /**
         * The frames of the last Throwable part in the line, one string per frame; null when no
         * part was a Throwable.
         */
        public final String[] stackTrace;
        public final String fileName;

        LogEntry(String tag, String[] stackTrace, String fileName) {
            this.tag = tag;
            this.stackTrace = stackTrace;
            this.fileName = fileName;
        }
    }

    /**
     * The logger's settings; turning a sink on adds its adapter.
     */
    public static LogConfig getConfig() {
        return config;
    }

    public static void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void verbose(Object... parts) {
        println(Log.VERBOSE, parts);
    }

    public static void logAll(Object... parts) {
        println(Log.VERBOSE, parts);
    }

    public static void debug(Object... parts) {
        println(Log.DEBUG, parts);
    }

    public static void log(Object... parts) {
        println(Log.DEBUG, parts);
    }

    public static void logValues(Object... parts) {
        println(Log.DEBUG, parts);
    }

    public static void logTagged(Object... parts) {
        println(Log.DEBUG, parts);
    }

    public static void tagged(Object... parts) {
        println(Log.DEBUG, parts);
    }

    public static void logWithTag(Object... parts) {
        println(Log.DEBUG, parts);
    }

    public static void info(Object... parts) {
        println(Log.INFO, parts);
    }

    public static void logInfo(Object... parts) {
        println(Log.INFO, parts);
    }

    public static void warn(Object... parts) {
        println(Log.WARN, parts);
    }

    public static void e(Object... parts) {
        println(Log.ERROR, parts);
    }

    public static void error(Object... parts) {
        println(Log.ERROR, parts);
    }

    public static void logError(Object... parts) {
        println(Log.ERROR, parts);
    }

    public static void logException(Object... parts) {
        println(Log.ERROR, parts);
    }

    private static void println(int level, Object... parts) {
        if (parts == null || parts.length == 0) {
            return;
        }
        // Flattens a tag followed by one array into a single list of parts: ("Pay", new
        // Object[]{"sum", 3}) becomes ["Pay", "sum", 3]. Any object array qualifies, a String[]
        // too, and the first part need not be a String.
        if (parts.length == 2 && parts[1] instanceof Object[]) {
            Object[] rest = (Object[]) parts[1];
            Object[] flat = new Object[rest.length + 1];
            flat[0] = parts[0];
            System.arraycopy(rest, 0, flat, 1, rest.length);
            parts = flat;
        }
        // The first part is the tag only when it is a String and at least one more part follows,
        // so a lone String such as log("done") becomes the message under DEFAULT_TAG.
        int first = parts.length > 1 && parts[0] instanceof String ? 1 : 0;
        String tag = first == 1 ? (String) parts[0] : DEFAULT_TAG;
        StringBuilder message = new StringBuilder();
        String[] stackTrace = null;
        for (int i = first; i < parts.length; i++) {
            if (message.length() > 0) {
                message.append(' ');
            }
            if (parts[i] instanceof Throwable) {
                Throwable throwable = (Throwable) parts[i];
                message.append(Log.getStackTraceString(throwable));
                // A later Throwable part replaces the frames of an earlier one, while both stack
                // traces still go into the message.
                StackTraceElement[] frames = throwable.getStackTrace();
                stackTrace = new String[frames.length];
                for (int j = 0; j < frames.length; j++) {
                    stackTrace[j] = frames[j].toString();
                }
            } else {
                message.append(parts[i]);
            }
        }
        // Index 2 skips this method and the public level method that called it, so the frame
        // belongs to the code that asked to log; this holds only while every public method calls
        // println directly.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        LogEntry entry = new LogEntry(tag, stackTrace, caller.getFileName());
        // Logcat is written only while no adapter is added; once one is added, the adapters alone
        // decide where the line goes.
        if (adapters.isEmpty()) {
            Log.println(level, tag, message.toString());
        }
        for (LogAdapter adapter : adapters) {
            adapter.println(level, entry, message.toString());
        }
    }
}
