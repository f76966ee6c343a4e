/*
 * Builder-style setters configure one Handler-driven loop: startAtNextInterval arms the
 * self-reposting tick and stop disarms it, and every run happens on the handler's looper thread.
 */
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task every interval on a looper (the SDK's worker looper unless one is given) until
 * stopped; a new interval applies from the next run.
 */
public class TimerJob {

    private final Handler handler;
    private long interval;
    private Runnable runnable;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Reposted before the task runs, so runs start one interval apart and a task that
            // throws does not end the loop.
            handler.postDelayed(this, interval);
            if (runnable != null) {
                runnable.run();
            }
        }
    };

    public TimerJob() {
        this(FakeMainThread.getInstance().getLooper());
    }

    public TimerJob(Looper looper) {
        handler = new Handler(looper);
    }

    public TimerJob setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TimerJob setRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }

    /**
     * Runs the task first after one interval.
     */
    public void startAtNextInterval() {
        // Clearing any pending tick first keeps repeated starts from running two loops at once.
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
