package unnamed;

/**
 * A reporter of monitoring data; {@link com.dianping.monitor.MonitorReporter} lists what it sends.
 */
public interface BaseReporter {
}
