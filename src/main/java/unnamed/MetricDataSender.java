package unnamed;

/**
 * Interface for sending metric data.
 */
public interface MetricDataSender extends MetricReporter2 {

}
