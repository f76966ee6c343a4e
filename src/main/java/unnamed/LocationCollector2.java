/*
 * Holds the collector as process-wide static state: one application context, one CollectorTask,
 * the latest NetworkRequester and a Handler. start and stop are synchronized and toggle the
 * started flag, and repeat starts are no-ops. After a start, a result report is queued on the
 * handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.meituan.mars.android.collector.provider.CollectorConfig;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class LocationCollector2 {
    private static Context appContext;
    private static CollectorTask locator;
    private static NetworkRequester requester;
    private static Handler handler;
    private static volatile boolean started;

    public static synchronized boolean start(Context context, NetworkRequester r) {
        // A second start while running returns true at once and does not replace the requester.
        if (started) return true;
        LogUtils.d("LocationCollector start: " + CollectorConfig.collectver);
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        requester = r;
        if (handler == null) {
            // The handler is created once, on the thread of the first start, so that thread must
            // have a Looper; reports run there.
            handler = new Handler();
        }
        if (locator == null) {
            locator = new CollectorTask();
        }
        locator.start();
        reportCollectResult();

        started = true;
        return true;
    }

    public static void reportCollectResult() {
        LogUtils.d("tryReportCollectResult");
        if (handler != null)
            handler.post(new Runnable() {
                public void run() {
                    // The locator is read when the task runs, so a stop between posting and
                    // running skips the report.
                    if (locator != null)
                        locator.reportCollectResult();
                }
            });
    }

    public static Handler getHandler() {
        return handler;
    }

    public static NetworkRequester getRequester() {
        return requester;
    }

    public static Context getContext() {
        return appContext;
    }

    public static synchronized void stop() {
        LogUtils.d("in LocationCollector stopCollector");

        // The handler and requester are kept, so a later start reuses that handler but takes the
        // new requester.
        if (locator != null) locator.stop();

        locator = null;
        appContext = null;

        started = false;
    }
}
