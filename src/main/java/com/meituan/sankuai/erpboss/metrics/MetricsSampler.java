/*
 * The decision is a random number from 0 up to 1, stored on first use and compared with
 * SAMPLE_RATE on every call.
 */
package com.meituan.sankuai.erpboss.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Decides whether this install reports performance metrics: one install in ten does, and an
 * install keeps its decision.
 */
public final class MetricsSampler {

    private static final float SAMPLE_RATE = 0.1f;
    private static final String PREFS = "metrics_sampler";
    private static final String KEY = "sample";

    private MetricsSampler() {
    }

    public static boolean shouldReport(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // -1 marks that no draw is stored yet; nextFloat never gives a negative value, so once
        // stored a draw is reused. A draw of 0.07 reports, and a draw of 0.4 does not.
        float sample = prefs.getFloat(KEY, -1f);
        if (sample < 0) {
            sample = new Random().nextFloat();
            prefs.edit().putFloat(KEY, sample).apply();
        }
        return sample < SAMPLE_RATE;
    }
}
