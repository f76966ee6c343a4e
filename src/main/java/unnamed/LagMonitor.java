/*
 * Detects slow main-thread messages by acting as a Looper message Printer: a line starting with
 * '>' marks the start of a dispatch and any other line marks its end. While a message runs, the
 * sampler Runnable repeatedly captures the main thread's stack through the given Handler. At the
 * end, a run lasting at least the threshold with at least one sample is reported to the
 * LagListener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * block 监控实现
 *
 */
class LagMonitor implements Printer {
    private volatile boolean running = false;
    private long startTime = 0;
    private final LagListener listener;
    private final Handler handler;
    private final long thresholdMs;
    private final int sampleIntervalMs;
    private final Thread mainThread;
    private final List<StackTraceElement[]> stackSamples = Collections.synchronizedList(new ArrayList<StackTraceElement[]>());

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            // running is checked again after sampling so that an end signal arriving meanwhile
            // stops the reposting.
            if (running) {
                StackTraceElement[] stack = mainThread.getStackTrace();
                if (stack != null && stack.length > 0) {
                    stackSamples.add(stack);
                }

                if (running) {
                    handler.postDelayed(this, sampleIntervalMs);
                }
            }
        }
    };

    LagMonitor(LagListener listener, Handler handler, long thresholdMs) {
        this.listener = listener;
        this.thresholdMs = thresholdMs;
        this.handler = handler;
        // Sampling at half the threshold, for example every 500 ms for a 1000 ms threshold, lets a
        // message that reaches the threshold collect samples first.
        this.sampleIntervalMs = (int) (thresholdMs / 2);
        this.mainThread = Looper.getMainLooper().getThread();
    }

    @Override
    public void println(String s) {
        running = (s.charAt(0) == '>');
        if (running) {
            startTime = SystemClock.elapsedRealtime();
            stackSamples.clear();
            handler.postDelayed(sampler, sampleIntervalMs);
        } else {
            handler.removeCallbacks(sampler);
            long realTimeStart = SystemClock.elapsedRealtime();
            long realTimeEnd = realTimeStart;
            long realTimeElapsed = realTimeEnd - startTime;

            if (realTimeElapsed >= thresholdMs && !stackSamples.isEmpty()) {
                // A copy is passed because the shared list is cleared when the next message
                // starts.
                listener.onLag(realTimeElapsed, new ArrayList<>(stackSamples));
            }
        }
    }

    interface LagListener {
        void onLag(long cost, List<StackTraceElement[]> stacks);
    }
}
