/*
 * obtain reuses a pooled instance or makes a new one and overwrites every field, recycle returns
 * it to the pool, and clearPool empties the pool. All pool access holds the class lock.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.ArrayDeque;

/**
 * A press or a lift on a verification screen: where, when, and whether a view took it. Samples are
 * reused from a pool.
 */
final class TouchSample {

    private static final ArrayDeque<TouchSample> POOL = new ArrayDeque<>();

    int action;
    float x;
    float y;
    long time;
    boolean consumed;
    int targetId;

    static synchronized TouchSample obtain(MotionEvent event, boolean consumed, int targetId) {
        TouchSample sample = POOL.isEmpty() ? new TouchSample() : POOL.pop();
        sample.action = event.getActionMasked();
        // Raw coordinates are screen positions, the same kind of point TouchTargetFinder is given.
        sample.x = event.getRawX();
        sample.y = event.getRawY();
        // The event time is on the uptime clock in milliseconds, not the wall clock.
        sample.time = event.getEventTime();
        sample.consumed = consumed;
        sample.targetId = targetId;
        return sample;
    }

    void recycle() {
        synchronized (TouchSample.class) {
            POOL.push(this);
        }
    }

    static synchronized void clearPool() {
        POOL.clear();
    }
}
