/*
 * One static counter serves every caller: start resets it to 0, and each report increments it
 * before logging, so the first action after start is logged as action 1.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the elements the user acted on during a verification session and logs each action.
 */
final class ActionReporter {

    private static final AtomicInteger ACTIONS = new AtomicInteger();

    private ActionReporter() {
    }

    static void start() {
        ACTIONS.set(0);
    }

    static void report(String viewId, String elementName) {
        YodaLog.print("ActionReporter", "action " + ACTIONS.incrementAndGet() + " on " + viewId + ": " + elementName);
    }
}
