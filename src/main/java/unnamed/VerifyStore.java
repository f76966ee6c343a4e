/*
 * A process-wide map from request code to VerifyContext. ConcurrentHashMap refuses null keys and
 * values, so each method checks for null first: put ignores a null pair, and getContext and remove
 * treat a null code as absent.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of each running verification step, under its request code.
 */
public final class VerifyStore {

    private static final ConcurrentHashMap<String, VerifyContext> CONTEXTS = new ConcurrentHashMap<>();

    private VerifyStore() {
    }

    public static void put(String requestCode, VerifyContext context) {
        if (requestCode != null && context != null) {
            // A second put under the same code replaces the earlier context.
            CONTEXTS.put(requestCode, context);
        }
    }

    public static VerifyContext getContext(String requestCode) {
        return requestCode == null ? null : CONTEXTS.get(requestCode);
    }

    public static void remove(String requestCode) {
        if (requestCode != null) {
            CONTEXTS.remove(requestCode);
        }
    }

    public static void clear() {
        CONTEXTS.clear();
    }
}
