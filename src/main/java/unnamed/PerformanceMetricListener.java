package unnamed;

/**
 * Receives named timing points, for example first-render durations.
 */
public interface PerformanceMetricListener {
    /**
     * Collect data for key value performance measurement points
     *
     * @param key   The measurement point key
     * @param value Corresponding statistics for this metric
     */
    void onMetric(String key, long value);

}
