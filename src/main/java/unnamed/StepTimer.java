/*
 * start resets the clock and clears the list, each addStep appends a name with its elapsed
 * milliseconds, and stop marks the timer idle. All three methods share one lock.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Times a run of named steps: each step's time since the timer started.
 */
public final class StepTimer {
    private final List<String> steps = new ArrayList<>();
    private long start = -1;

    public synchronized void start() {
        start = SystemClock.elapsedRealtime();
        steps.clear();
    }

    public synchronized void addStep(String step) {
        // Before start, or after stop, the time is 0, e.g. "load@0". If start ran 120 ms earlier,
        // the entry is "load@120".
        steps.add(step + "@" + (start < 0 ? 0 : SystemClock.elapsedRealtime() - start));
    }

    public synchronized void stop() {
        start = -1;
    }
}
