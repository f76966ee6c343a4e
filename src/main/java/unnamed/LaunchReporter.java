/*
 * Collects a launch's tags and times and writes each measurement as one log line under the tag
 * MMPLaunch. Tags go into a map that keeps insertion order and are appended to every line. Timings
 * are started and ended by the same name. Points and durations are measured from start times set
 * at construction, by reset or by the setters. putTag, beginDuration, endDuration and reportPoint
 * forward unchanged to put, startTiming, endTiming and mark.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records one launch of a mini program: its tags, the points it passes and how long its stages
 * take (by name, with a sub name for stages run per package). Each record goes to the log; the
 * metrics service the real reporter sends to can't be had here.
 */
public class LaunchReporter {
    private static final String TAG = "MMPLaunch";
    private final String appId;
    private final Map<String, Object> tags = new LinkedHashMap<>();
    private final Map<String, Long> started = new HashMap<>();
    /**
     * Elapsed realtime, which recordDuration measures from; startTimeMillis is wall-clock time,
     * which mark measures from.
     */
    private long startTime = SystemClock.elapsedRealtime();
    private long startTimeMillis = System.currentTimeMillis();

    public LaunchReporter(Context context, String appId) {
        this.appId = appId;
    }

    public synchronized void put(String key, Object value) {
        tags.put(key, value);
    }

    public void putTag(String key, Object value) {
        put(key, value);
    }

    public synchronized void reset() {
        tags.clear();
        started.clear();
        // Both clocks restart together and pending timings are forgotten, so an endTiming after
        // reset logs nothing.
        startTime = SystemClock.elapsedRealtime();
        startTimeMillis = System.currentTimeMillis();
    }

    public void setStartTime(long elapsedRealtime) {
        startTime = elapsedRealtime;
    }

    public void setStartTimeMillis(long millis) {
        startTimeMillis = millis;
    }

    public void recordIntent(Intent intent, boolean launch) {
        put(launch ? "launchIntent" : "relaunchIntent", intent == null ? null : intent.toUri(0));
    }

    public synchronized void startTiming(String name) {
        started.put(name, SystemClock.elapsedRealtime());
    }

    public void beginDuration(String name) {
        startTiming(name);
    }

    public void startSubTiming(String name, String sub) {
        // The key is name/sub, e.g. ("load", "main") is timed under "load/main", which
        // endSubTiming must match.
        startTiming(name + "/" + sub);
    }

    public synchronized void endTiming(String name) {
        // Removing the start means each start is logged at most once; an end without a start, or a
        // second end, is ignored.
        Long start = started.remove(name);
        if (start != null) {
            record(name, SystemClock.elapsedRealtime() - start, null);
        }
    }

    public void endDuration(String name) {
        endTiming(name);
    }

    public void endSubTiming(String name, String sub, Map<String, Object> extras) {
        endTiming(name + "/" + sub);
    }

    /**
     * The time since the launch started.
     */
    public void recordDuration(String name) {
        record(name, SystemClock.elapsedRealtime() - startTime, null);
    }

    public void recordDuration(String name, Map<String, Object> extras) {
        record(name, SystemClock.elapsedRealtime() - startTime, extras);
    }

    public void recordDuration(String name, long duration, Map<String, Object> extras) {
        record(name, duration, extras);
    }

    public void mark(String point) {
        mark(point, null);
    }

    public void mark(String point, Map<String, Object> extras) {
        // Wall-clock difference: with startTimeMillis 1000 and the clock at 1450, the point is
        // logged as 450ms.
        record(point, System.currentTimeMillis() - startTimeMillis, extras);
    }

    public void reportPoint(String point, Map<String, Object> extras) {
        mark(point, extras);
    }

    public void count(String name, Map<String, Object> extras) {
        // Counts are only logged as +1, and nothing is summed here.
        Log.i(TAG, appId + " " + name + " +1 " + extras);
    }

    public void attachPerformance(PerformanceManager performanceManager) {
        put("performance", performanceManager.enabled);
    }

    private synchronized void record(String name, long value, Map<String, Object> extras) {
        // Example: appId a1, name x and value 120, with no extras and no tags, give "a1 x 120ms
        // {}".
        Log.i(TAG, appId + " " + name + " " + value + "ms " + (extras == null ? "" : extras) + " " + tags);
    }
}
