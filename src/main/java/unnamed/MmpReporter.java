/*
 * Static helpers that write mini-app open events to the crash reporter's record for a fixed key.
 */
package unnamed;

import com.meituan.crashreporter.CrashReporter;

public class MmpReporter {
    public static ReportRecord getReporter() {
        return CrashReporter.getRecord("mmp");
    }

    public static void openMiniApp(String fromPath, String appId, String sessionId) {
        MmpReporter.getReporter().addEvent(String.format("mmp://mmp?targetPath=%s&mmpId=%s&openType=%s", fromPath, appId, sessionId));
    }

    public static void flush() {
        MmpReporter.getReporter().startTiming();
    }
}
