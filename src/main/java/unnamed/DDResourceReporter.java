/*
 * Forwards a resource metric to two sinks in order, MetricsClient first and then MetricReporter,
 * once business, metric name and value are present. reportResource unpacks a DDResource into that
 * same call.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.Map;

public class DDResourceReporter {

    public static void reportResource(DDResource resource, String metricName, Float metricValue, Map<String, String> extraInfo) {
        // A null resource is dropped without reporting anything, rather than being sent with empty
        // fields.
        if (resource == null) {
            return;
        }
        reportEvent(resource.getBusiness(), resource.getName(), resource.getVersion(), metricName, metricValue, extraInfo);
    }

    public static void reportEvent(String resourceBusiness, String resourceName, String resourceVersion, String metricName, Float metricValue, Map<String, String> extraInfo) {
        // Resource name and version may be empty; only business, metric name and value decide
        // whether anything is reported.
        if (TextUtils.isEmpty(resourceBusiness) || TextUtils.isEmpty(metricName) || metricValue == null) {
            return;
        }
        MetricsClient.getInstance().report(resourceBusiness, resourceName, resourceVersion, metricName, metricValue, extraInfo);

        MetricReporter.reportMetrics(resourceBusiness, resourceName, resourceVersion, metricName, metricValue, extraInfo);
    }

}
