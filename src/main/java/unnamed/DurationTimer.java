/*
 * Adds up running time across start/stop pairs on the elapsed-realtime clock, which keeps counting
 * during deep sleep.
 */
package unnamed;

import android.os.SystemClock;

public class DurationTimer {

    private long startTime;

    private long lastResume;

    private long totalDuration;

    private boolean running = false;

    public void start() {
        long now = SystemClock.elapsedRealtime();
        if (startTime == 0) {
            startTime = now;
        }
        lastResume = now;
        running = true;
    }

    public void stop() {
        long now = SystemClock.elapsedRealtime();
        // Each stop adds the time since the latest start; e.g. start 1000, stop 1500, start 2000,
        // stop 2300 gives 800.
        totalDuration += (now - lastResume);
        running = false;
    }
}
