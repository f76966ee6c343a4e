/*
 * Static holder: the volatile flag makes a change made on one thread visible to others, and
 * getMetricUrl reads the system property on each call, returning null when it is unset.
 */
package unnamed;

/**
 * Debug switch of the metric reporters, and the address their records are posted to: the
 * "erpboss.metric.url" setting, unset by default.
 */
public final class DebugConfig {
    private static volatile boolean debugEnabled;

    private DebugConfig() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static String getMetricUrl() {
        return System.getProperty("erpboss.metric.url");
    }
}
