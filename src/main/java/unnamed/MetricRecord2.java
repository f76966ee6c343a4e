/*
 * Plain mutable holder for one metric sample passed from builder to sender.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class MetricRecord2 {
    public Map<String, String> tags;
    public String metricType;
    public String unionId;
    public Map<String, List<Float>> values;
    public String extra;
    public long timestamp;
}
