/*
 * A process-wide singleton that holds the context and config given to init. It also keeps a
 * first-reached time for each start-up stage, in the order the stages first arrive.
 */
package com.meituan.metrics;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.metrics.config.MetricsConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Performance metrics: the app's settings, and the start-up stages it passes, each with the
 * elapsed time since boot when it was first reached.
 */
public class Metrics {

    private static final Metrics INSTANCE = new Metrics();

    private volatile Context context;
    private volatile MetricsConfig config;
    private final Map<String, Long> stages = new LinkedHashMap<>();

    public static Metrics getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext, MetricsConfig metricsConfig) {
        // The application context is kept when there is one, so an activity passed in is not held.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        config = metricsConfig;
    }

    public synchronized void recordStage(String stage) {
        // A repeated stage keeps its first time. The method is synchronized because the map is not
        // thread-safe.
        if (!stages.containsKey(stage)) {
            stages.put(stage, SystemClock.elapsedRealtime());
        }
    }
}
