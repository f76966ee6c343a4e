/*
 * Wraps a metric map and a date string as a MetricEvent. The map is written under metrics, and the
 * date, with hyphens turned into slashes, goes under tags.
 */
package com.meituan.metrics.traffic;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MetricEvent;

public class TrafficMetricsPayload extends MetricEvent {

    private final Map<String, ?> metrics;
    private final String date;

    TrafficMetricsPayload(Map<String, ?> metrics, String date) {
        this.metrics = metrics;
        this.date = date;
    }

    @Override
    public void fillJson(JSONObject json) throws JSONException {
        json.put("metrics", new JSONObject(metrics));
        JSONObject tags = new JSONObject();
        tags.put("date", date.replace("-", "/"));
        json.put("tags", tags);
    }

    /**
     * Returns false at the first value that is not a Long or is negative, and an empty map is
     * reportable; for {a: 5L, b: -1L} the loop passes a and returns false at b.
     */
    @Override
    public boolean isReportable() {
        for (Object value : metrics.values()) {
            if (value instanceof Long) {
                if ((Long) value >= 0) continue;
            } else {
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public String getType() {
        return "default";
    }
}
