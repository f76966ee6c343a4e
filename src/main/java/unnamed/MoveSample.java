/*
 * Records the screen position and time of a touch sample, reusing instances from a shared pool:
 * obtain takes one and fills all three fields, and recycle returns it.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.ArrayDeque;

/**
 * A point of a drag on a verification screen. Samples are reused from a pool.
 */
final class MoveSample {

    /**
     * The pool has no size limit, and clearPool empties it; every access to it holds the class
     * lock.
     */
    private static final ArrayDeque<MoveSample> POOL = new ArrayDeque<>();

    float x;
    float y;
    long time;

    static synchronized MoveSample obtain(MotionEvent event) {
        MoveSample sample = POOL.isEmpty() ? new MoveSample() : POOL.pop();
        sample.x = event.getRawX();
        sample.y = event.getRawY();
        sample.time = event.getEventTime();
        return sample;
    }

    void recycle() {
        synchronized (MoveSample.class) {
            POOL.push(this);
        }
    }

    static synchronized void clearPool() {
        POOL.clear();
    }
}
