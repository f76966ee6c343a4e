/*
 * setEnvConfig overwrites the static field on each call, so only the last config given, null
 * included, is held.
 */
package unnamed;

/**
 * Holds the app's environment for the web container (device id, app name, channel, version).
 */
public final class EnvSetup {

    /**
     * The app's environment, as the web container reads it.
     */
    public interface Listener {
    }

    private static Listener envConfig;

    private EnvSetup() {
    }

    public static void setEnvConfig(Listener config) {
        envConfig = config;
    }
}
