/*
 * Clears the monitoring state: releases the TouchTracker instance, resets three helpers, then
 * clears four sample pools.
 */
package unnamed;

class MonitorReset {
    MonitorReset() {
    }

    public static void resetAll() {
        TouchTracker.getInstance().release();
        TouchTargetFinder.reset();
        TouchRecorder.reset();
        ActivityMonitor.reset();
        TouchSample.clearPool();
        TextInput.clearPool();
        MoveSample.clearPool();
        SensorSample.clearPool();
    }
}
