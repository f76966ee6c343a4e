/*
 * A LogAdapter reported as "console"; level must be an android.util.Log priority and is passed
 * through as is.
 */
package unnamed;

import android.util.Log;

/**
 * Writes each line to logcat, under the line's tag.
 */
public class ConsoleLogAdapter implements LogAdapter {

    @Override
    public void println(int level, Logger2.LogEntry logEntry, String msg) {
        Log.println(level, logEntry.tag, msg);
    }

    @Override
    public String getName() {
        return "console";
    }
}
