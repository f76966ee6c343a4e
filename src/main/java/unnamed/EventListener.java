/*
 * Callback pair notified when a MetricEvent log begins and ends.
 */
package unnamed;

/**
 * block log
 *
 */
public interface EventListener {
    void onLogStart(MetricEvent entry);
    void  onLogEnd(MetricEvent entry);
}
