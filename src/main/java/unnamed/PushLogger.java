/*
 * Static logging facade that forwards each call, with an Android Log level, to one installed
 * Printer2. Until a printer is set, every log call throws IllegalStateException. PushManager.init
 * sets the printer from the config when the config supplies one.
 */
package unnamed;

import android.util.Log;

public final class PushLogger {

    /**
     * A static field with no locking; a later setPrinter call replaces the printer for all
     * callers.
     */
    private static Printer2 printer;

    public static void setPrinter(Printer2 printer) {
        PushLogger.printer = printer;
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    /**
     * Logs with an empty tag and passes the given tag as the message text.
     */
    public static void infoThrowable(String tag, Throwable tr) {
        info("", tag, tr);
    }

    public static void info(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    private static void print(int ver, String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.print(ver, tag, msg, tr);
        } else {
            throw new IllegalStateException("No printer ！ You must add a printer like PushLog.addPrinter()");
        }
    }

    public interface Printer2 {
        void print(int level, String tag, String msg, Throwable tr);
    }
}
