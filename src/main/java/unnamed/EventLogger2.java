/*
 * Formats LogEvent records and writes each one twice: as a line on standard output or standard
 * error, and as an entry sent through Logan. The log, logWithExtras and logWithTag overloads all
 * funnel into logEvent, which builds the event first; logErrorEvent differs only in printing to
 * System.err. Both output paths add the tag DDD to the event's own tag set before formatting, so
 * an event passed in is changed by being logged.
 */
package unnamed;

import android.text.TextUtils;

import com.dianping.networklog.Logan;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EventLogger2 {
    public static void log(String message) {
        logWithExtras(message, null);
    }

    public static void logWithExtras(String message, Map<String, Object> extras) {
        logWithTag(message, null, extras);
    }

    public static void logWithTag(String message, String tag, Map<String, Object> extras) {
        // Empty or null messages are dropped before any event is created, so neither a printed
        // line nor a Logan entry appears.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        LogEvent event = new LogEvent(message);
        if (!TextUtils.isEmpty(tag)) {
            event.addTag(tag);
        }
        if (extras != null && !extras.isEmpty()) {
            event.putAllExtras(extras);
        }
        logEvent(event);
    }

    public static void logEvent(LogEvent event) {
        if (event == null) {
            return;
        }
        printEvent(event);
        sendToNetworkLog(event);
    }

    public static void logErrorEvent(LogEvent event) {
        if (event == null) {
            return;
        }
        printErrorEvent(event);
        sendToNetworkLog(event);
    }

    private static String buildMessage(LogEvent event) {
        if (event == null) {
            return "";
        }
        Set<String> tags = event.getTags();
        if (!tags.contains("DDD")) {
            tags.add("DDD");
        }
        // For message "load ok", tag net and extras {k=1} the result looks like [net][DDD]msg:load
        // ok, extras:{"k":1}, with the bracketed tags in the HashSet's own order.
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = tags.iterator();
        while (iterator.hasNext()) {
            sb.append("[").append(iterator.next()).append("]");
        }
        sb.append("msg:").append(event.getMessage());
        Map<String, Object> extras = event.getExtras();
        if (extras != null && !extras.isEmpty()) {
            sb.append(", extras:").append(GsonUtils2.toJson2(extras));
        }
        // The stack trace is appended on its own lines only when the event carries a Throwable.
        String stackTrace = event.getStackTraceText();
        if (!TextUtils.isEmpty(stackTrace)) {
            sb.append(", stackTrace:").append("\n").append(stackTrace);
        }
        return sb.toString();
    }

    private static void printEvent(LogEvent event) {
        if (event == null) {
            return;
        }
        printLine(System.out, buildMessage(event));
    }

    private static void printErrorEvent(LogEvent event) {
        if (event == null) {
            return;
        }
        printLine(System.err, buildMessage(event));
    }

    private static void printLine(PrintStream printStream, String content) {
        printStream.println(content);
    }

    private static void sendToNetworkLog(LogEvent event) {
        if (event == null) {
            return;
        }
        Set<String> tags = event.getTags();
        if (!tags.contains("DDD")) {
            tags.add("DDD");
        }
        // The Logan text leaves out the tags and the stack trace; the tags travel separately as
        // the array argument, and extras start on a new line.
        StringBuilder sb = new StringBuilder();
        sb.append(event.getMessage());
        Map<String, Object> extras = event.getExtras();
        if (extras != null && !extras.isEmpty()) {
            sb.append(", extras:").append("\n").append(GsonUtils2.toJson2(extras));
        }
        Logan.w(sb.toString(), 3, tags.toArray(new String[tags.size()]));
    }
}
