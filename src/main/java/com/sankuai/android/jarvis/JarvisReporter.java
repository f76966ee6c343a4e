/*
 * Every report is a single warning line in the log and nothing else. All monitored tasks share one
 * static scheduler thread, so their 20-second timers run one after another on it.
 */
package com.sankuai.android.jarvis;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Writes the pool alerts of {@link JarvisThreadPoolExecutor} and {@link TracedRunnable} to the log
 * under the tag "Jarvis": type 1 a burst of submissions, 2 a queue backlog, 3 a slow task.
 */
final class JarvisReporter {

    /**
     * Created when the class loads and shared by every startMonitor call.
     */
    private static final ScheduledExecutorService WATCHDOG = Executors.newSingleThreadScheduledExecutor();

    private JarvisReporter() {
    }

    static void reportTaskBurst(String poolName, int count) {
        report(poolName, count, 1);
    }

    static void reportQueueBacklog(String poolName, int size) {
        report(poolName, size, 2);
    }

    /**
     * Reports the task as slow once it has run for 20 seconds, unless the returned future is
     * cancelled first.
     */
    static ScheduledFuture<?> startMonitor(final String traceName) {
        // Callers must cancel the returned future when their task ends; a future left running
        // reports the task even if it finished in time.
        return WATCHDOG.schedule(new Runnable() {
            @Override
            public void run() {
                // The value is the fixed 20000, not a measured run time.
                report(traceName, 20000L, 3);
            }
        }, 20, TimeUnit.SECONDS);
    }

    static void report(String name, long value, int type) {
        // For example, reportQueueBacklog("io", 57) logs "type=2 name=io value=57" at warning
        // level.
        Log.w("Jarvis", "type=" + type + " name=" + name + " value=" + value);
    }
}
