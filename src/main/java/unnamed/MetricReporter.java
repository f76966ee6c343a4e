/*
 * Builds one metric record per call, with common device and app tags, optional bundle tags, the
 * caller's extra tags, and the same value under two metric names, then sends it. The tag helpers
 * use the record as a MetricWriter and return it for chaining.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.met.mercury.load.core.LoaderDirs;

import java.util.Arrays;
import java.util.Map;

class MetricReporter {
    static void reportMetrics(String resourceBusiness, String resourceName, String resourceVersion,
                              String metricName, Float metricValue, Map<String, String> extraInfo) {
        // Repeats the gate used by DDResourceReporter, so a direct call cannot send a record
        // without business, metric name or value.
        if (TextUtils.isEmpty(resourceBusiness) || TextUtils.isEmpty(metricName) || metricValue == null) {
            return;
        }

        MetricBuilder builder = createRecord();
        addCommonParams(builder);
        addBundleParams(builder, resourceBusiness, resourceName, resourceVersion);

        if (extraInfo != null && !extraInfo.isEmpty()) {
            for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                builder.addTag(entry.getKey(), entry.getValue());
            }
        }

        // The value is recorded twice, once under the plain name and once per business: for
        // metricName load and business pay the names are load and load_pay, or load_Test and
        // load_pay_Test in a test environment.
        String businessMetricName = metricName + "_" + resourceBusiness;
        if (LoaderDirs.isTestEnv()) {
            metricName = metricName + "_Test";
            businessMetricName = businessMetricName + "_Test";
        }
        builder.addValues(metricName, Arrays.asList(metricValue));
        builder.addValues(businessMetricName, Arrays.asList(metricValue));

        builder.send();
    }

    private static MetricWriter addCommonParams(MetricWriter writer) {
        // The env tag is always release; test runs are told apart only by the _Test suffix on the
        // metric names.
        return writer.addTag("sdk_version", LoaderDirs.getSdkVersion())
                .addTag("app_version", LoaderDirs.getAppVersion())
                .addTag("os_platform", "android")
                .addTag("device_model", Build.MODEL)
                .addTag("sys_version", Build.VERSION.RELEASE)
                .addTag("network_type", NetworkTypeUtils.getNetworkType(LoaderDirs.getContext()))
                .addTag("env", "release");
    }

    private static MetricWriter addBundleParams(MetricWriter writer, String bundleBusiness,
                                             String bundleName, String bundleVersion) {
        // Empty bundle fields are left out rather than sent as empty tags.
        if (!TextUtils.isEmpty(bundleBusiness)) {
            writer.addTag("bundle_biz", bundleBusiness);
        }
        if (!TextUtils.isEmpty(bundleName)) {
            writer.addTag("bundle_name", bundleName);
        }
        if (!TextUtils.isEmpty(bundleVersion)) {
            writer.addTag("bundle_version", bundleVersion);
        }
        return writer;
    }

    private static MetricBuilder createRecord() {
        return new MetricBuilder(LoaderDirs.getAppId(), LoaderDirs.getContext(), LoaderDirs.getUnionId());
    }
}
