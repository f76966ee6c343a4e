/*
 * Collects value lists and tags for one metric type and union id, then on report packs them into a
 * MetricRecord2 and hands it to a sender. Each value key is sampled as it is added, using the
 * sender's rate, and every report clears the builder so it can be reused.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class MetricBuilder implements MetricWriter {
    /**
     * Static and shared by all builders, set once by the first constructor; platformId is always
     * the string "1".
     */
    private static String platformId;
    private static String appVersion;
    private volatile String extra;

    /**
     * ConcurrentHashMap rejects null keys and values, which the null checks in putValues and
     * addTag keep out.
     */
    private final Map<String, String> tags = new ConcurrentHashMap<>();
    private final Map<String, List<Float>> metricValues
            = new ConcurrentHashMap<>();
    private final MetricDataSender reporter;
    private final String metricType;
    private final String unionId;

    /**
     * Uses the batch reporter when MonitorConfig enables batch reporting, and CatMetricSender
     * otherwise.
     */
    public MetricBuilder(int metricType, Context context, String unionId) {
        this(metricType, context, unionId,
                com.dianping.monitor.MonitorConfig.isBatchReportEnabled() ? ReporterProvider.getInstance(context) :
                        CatMetricSender.getInstance(context));
    }

    public MetricBuilder(int metricType, Context context) {
        this(metricType, context, "");
    }

    public MetricBuilder(int metricType, Context context, String unionId,
                  MetricDataSender reporter) {
        if (TextUtils.isEmpty(platformId)) {
            platformId = String.valueOf(1);
        }
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = String.valueOf(com.dianping.monitor.MonitorUtils.getAppVersion(context));
        }
        this.metricType = String.valueOf(metricType);
        this.unionId = unionId == null ? "" : unionId;
        this.reporter = reporter;
    }

    public MetricWriter putValues(String key, List<Float> values) {
        if (key == null || values == null) {
            return this;
        }
        int rate = reporter.getSampleRate(key);
        // sampled out when the rate is set and the draw exceeds it
        if (rate != -1) {
            // nextInt(1001) draws from 0 to 1000, so rate 100 keeps a key on draws 0 to 100, about
            // 10%; rate 1000 keeps every key.
            if ((new Random()).nextInt(1001) > rate) {
                return this;
            }
        }
        if (!"".equals(key)) {
            // A repeated key replaces the earlier list.
            metricValues.put(key, values);
        }
        return this;
    }

    @Override
    public MetricWriter addTag(String key, String value) {
        if (key == null || value == null) {
            return this;
        }
        if (!"".equals(key)) {
            tags.put(key, value);
        }
        return this;
    }

    /**
     * Empty input is ignored, so extra is cleared only by the reset after a report.
     */
    public MetricWriter setExtra(String extras) {
        if (!TextUtils.isEmpty(extras)) {
            this.extra = extras;
        }
        return this;
    }

    private void reset() {
        metricValues.clear();
        tags.clear();
        extra = "";
    }

    private void flushRecord() {
        try {
            if (TextUtils.isEmpty(metricType)
                    || TextUtils.isEmpty(appVersion)
                    || TextUtils.isEmpty(platformId)) {
                return;
            }
            // With no values nothing is sent, but finally still resets the builder, discarding its
            // tags and extra.
            if (metricValues.isEmpty()) {
                return;
            }
            MetricRecord2 record = new MetricRecord2();
            record.metricType = metricType;
            record.unionId = unionId;
            // Copies into plain maps so the reset in finally does not empty the record the sender
            // now holds.
            record.tags = new HashMap<>(tags);
            record.values = new HashMap<>(metricValues);
            // Seconds rather than milliseconds, so for example 12345 ms becomes 12.
            record.timestamp = System.currentTimeMillis() / 1000;
            record.extra = extra;
            reporter.addMetric(record);
        } finally {
            reset();
        }
    }

    @Override
    public void report() {
        // Overwrites any version tag the caller set.
        addTag("version", appVersion);
        flushRecord();
    }
}
