/*
 * Stateless singleton: isEnabled ignores the name it is given and returns true for every switch,
 * and getMetricSampleConfig returns the same constant on every call.
 */
package unnamed;

/**
 * The metric senders' environment: which of their switches ("base", "metric") are on, and the
 * sample-rate config (a JSON array of {id, sample}). No remote config reaches it here, so every
 * switch is on and there is no sample config.
 */
public final class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String name) {
        return true;
    }

    public String getMetricSampleConfig() {
        return "";
    }
}
