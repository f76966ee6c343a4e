/*
 * Holds only a static pool guarded by the class lock. clearPool empties it, and nothing here ever
 * adds to it.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * The pool of motion-sensor samples. The verification screens here record no sensor data, so the
 * pool only ever needs clearing.
 */
final class SensorSample {

    private static final ArrayDeque<SensorSample> POOL = new ArrayDeque<>();

    static synchronized void clearPool() {
        POOL.clear();
    }
}
