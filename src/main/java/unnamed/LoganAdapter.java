/*
 * Forwards entries to Logan when Logan logging is enabled. Each line is built from the tag,
 * optionally the stack-trace lines, and the message, then written with Logan.w and a fixed second
 * argument of 2.
 */
package unnamed;

import android.text.TextUtils;

public class LoganAdapter implements LogAdapter {

    @Override
    public void println(int level, Logger2.LogEntry logEntry, String msg) {
        if (!getConfig().isLoganEnabled()) {
            return;
        }

        String message = buildLogMessage(logEntry, msg);
        com.dianping.networklog.Logan.w(message, 2);
    }

    private String buildLogMessage(Logger2.LogEntry logEntry, String msg) {
        // Example: tag "Net", stack trace ["a", "b"] with details shown, and message "m" give
        // "Net:a\nb\nm".
        StringBuilder sb = new StringBuilder(logEntry.tag);
        sb.append(":");

        if (logEntry.stackTrace != null && getConfig().isShowDetails()) {
            for (String info : logEntry.stackTrace) {
                sb.append(info);
                sb.append("\n");
            }
        }

        // The "file:" mark comes only when the entry has a file name and disk logging is on; the
        // message text always follows.
        if (!TextUtils.isEmpty(logEntry.fileName) && getConfig().isDiskEnabled()) {
            sb.append("file:");
        }
        sb.append(msg);
        return sb.toString();
    }

    public LogConfig getConfig() {
        return Logger2.getConfig();
    }

    @Override
    public String getName() {
        return "LoganAdapter";
    }

}
