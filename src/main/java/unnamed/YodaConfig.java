/*
 * Hands out one shared instance whose getters always answer mode 0, position -1 and no listener.
 * By the class's own rule, every verification therefore opens in its own activity, and no start or
 * end is reported.
 */
package unnamed;

/**
 * Where a verification opens: mode 0 opens it in its own activity, any other mode puts its screens
 * into the host's container at position. A listener set here hears when a request starts (0) and
 * ends (1).
 */
public final class YodaConfig {

    private static final YodaConfig INSTANCE = new YodaConfig();

    private YodaConfig() {
    }

    public static YodaConfig getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return 0;
    }

    public int getPosition() {
        return -1;
    }

    public ResultCallback<Integer> getListener() {
        return null;
    }
}
