/*
 * Lazily created singleton that turns a Throwable into stack-trace text and hands it to a
 * CrashCollector along with the current page name. It stays disabled, and report does nothing,
 * until init has built and initialised the collector.
 */
package unnamed;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * CRASH CHECK
 *
 */
public class CrashReporter2 {
    private CrashCollector mCrashCollector;
    private boolean enabled;

    private static volatile CrashReporter2 sInstance;

    public static CrashReporter2 getInstance() {
        if (sInstance == null) {
            synchronized (CrashReporter2.class) {
                if (sInstance == null) {
                    sInstance = new CrashReporter2();
                }
            }
        }
        return sInstance;
    }

    private CrashReporter2() {
        enabled = false;
    }

    /**
     * Calling init again replaces the collector with a new one.
     */
    public void init(Context context) {
        enabled = true;
        mCrashCollector = new CrashCollector(context);
        mCrashCollector.init();
    }

    public void report(Throwable e, int category, String option, boolean bRawReport) {
        if (!enabled || mCrashCollector == null) {
            return;
        }
        // printStackTrace into a StringWriter captures the whole trace, causes included, as one
        // string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        mCrashCollector.handleCrash(sw.toString(), com.meituan.metrics.Metrics.getCurrentPageName(), option, bRawReport, true);
    }
}
