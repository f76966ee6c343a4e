/*
 * One shared holder of the host's VerifyCallback, set and cleared through static methods. The
 * volatile field makes a callback set on one thread visible on others. getRequestType reads the
 * screen mode from YodaConfig instead of storing it here.
 */
package unnamed;

/**
 * The host's callback for the running verification and the mode its screens open in (0: added on
 * their own; 2: in place of the host's container).
 */
public final class VerifyManager {

    private static final VerifyManager INSTANCE = new VerifyManager();

    private volatile VerifyCallback callback;

    private VerifyManager() {
    }

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    public static void setCallback(VerifyCallback callback) {
        INSTANCE.callback = callback;
    }

    public static void reset() {
        INSTANCE.callback = null;
    }

    public int getRequestType() {
        return YodaConfig.getInstance().getMode();
    }
}
