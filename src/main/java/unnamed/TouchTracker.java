/*
 * Collects the session's presses, drag samples and typed entries in one process-wide instance and
 * turns them into counts on a request's parameters. Every method synchronizes on that instance, so
 * recording from input handlers and signing from another thread don't interleave. startSession
 * recycles everything held and restarts the clock. signRequest reads the counts and the elapsed
 * time without clearing anything, so a summary covers every sample since the last startSession or
 * release.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's behaviour during a verification session: presses, drag points and field entries.
 * Each verification request carries a summary of it, which the server's risk check reads.
 */
final class TouchTracker {

    private static final TouchTracker INSTANCE = new TouchTracker();

    private final List<TouchSample> touches = new ArrayList<>();
    private final List<MoveSample> moves = new ArrayList<>();
    private final List<TextInput> inputs = new ArrayList<>();
    /**
     * Set when the class loads with its single instance, so a summary taken before any
     * startSession measures from that moment.
     */
    private long sessionStart = SystemClock.elapsedRealtime();

    private TouchTracker() {
    }

    static TouchTracker getInstance() {
        return INSTANCE;
    }

    synchronized void startSession() {
        // Recycling before the clock restarts makes the new session's counts start at zero.
        release();
        sessionStart = SystemClock.elapsedRealtime();
    }

    synchronized void addTouch(TouchSample sample) {
        touches.add(sample);
    }

    synchronized void addMove(MoveSample sample) {
        moves.add(sample);
    }

    synchronized void recordText(String text, int viewId) {
        inputs.add(TextInput.obtain(viewId, text, SystemClock.elapsedRealtime()));
    }

    /**
     * Adds the session's summary to the request's parameters.
     */
    synchronized void signRequest(HashMap<String, String> params) {
        params.put("touchCount", String.valueOf(touches.size()));
        params.put("moveCount", String.valueOf(moves.size()));
        params.put("inputCount", String.valueOf(inputs.size()));
        // Uptime milliseconds that keep counting through deep sleep; a session started at 10,000
        // and signed at 12,500 reports 2500.
        params.put("sessionTime", String.valueOf(SystemClock.elapsedRealtime() - sessionStart));
        params.put("page", ActivityMonitor.currentPage());
    }

    synchronized void release() {
        for (TouchSample sample : touches) {
            sample.recycle();
        }
        for (MoveSample sample : moves) {
            sample.recycle();
        }
        for (TextInput input : inputs) {
            input.recycle();
        }
        // Each sample is handed back through recycle before the references are dropped; clearing
        // first would lose them without recycling.
        touches.clear();
        moves.clear();
        inputs.clear();
    }
}
