/*
 * Base metric event that reports the type "default" and records a start time when it is built.
 */
package unnamed;

import java.text.DecimalFormat;

public abstract class DefaultMetricEvent extends MetricEvent {

    public long startTime;

    /**
     * Shared formatter that writes at most two decimals.
     */
    protected static final DecimalFormat format = new DecimalFormat("#.##");

    public DefaultMetricEvent() {
        super();
        this.startTime = TimeUtils.now();
    }

    public String getType() {
        return "default";
    }
}
