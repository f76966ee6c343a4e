/*
 * Holds one process-wide instance, which init creates by building an Analyzer from the given
 * factory. getInstance throws until init has run. Activity start and stop and logged events are
 * wrapped in Runnables and handed to AnalyseBus, which runs them against the Analyzer. Launch and
 * setting reports skip the bus and go straight to Analyzer.reportInfo. Events named MPT are
 * dropped. MGE events also produce a JSON record that is enqueued to Statistics.
 */
package com.meituan.android.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.statistics.Statistics;

import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton
 */
public class MtAnalyzer {
    private final Analyzer mAnalyzer;
    private final AnalyseBus mAnalyseBus;
    private static MtAnalyzer sInstance;

    private MtAnalyzer(Context context, Analyzer.AnalyzerFactory analyzerFactory) {
        mAnalyzer = analyzerFactory.getAnalyzer(context);
        mAnalyseBus = AnalyseBus.getInstance();
    }

    /**
     * Each call builds and stores a new instance, so an Analyzer obtained earlier through
     * getAnalyzer stops being the one that gets used.
     */
    public static synchronized void init(Context context, Analyzer.AnalyzerFactory analyzerFactory) {
        sInstance = new MtAnalyzer(context, analyzerFactory);
    }

    public static MtAnalyzer getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must call init before getInstance");
        }
        return sInstance;
    }

    public Analyzer getAnalyzer() {
        return mAnalyzer;
    }

    public void onStart(final Activity activity) {
        mAnalyseBus.commit(new Runnable() {
            @Override
            public void run() {
                mAnalyzer.onStart(activity);
            }
        });
    }

    public void onStop(final Activity activity) {
        mAnalyseBus.commit(new Runnable() {
            @Override
            public void run() {
                mAnalyzer.onStop(activity);
            }
        });
    }

    public void logEvent(final String nm, final Map<String, Object> values) {
        // A null or empty name passes this check. Only "MPT" in any letter case is dropped here.
        if (TextUtils.isEmpty(nm) || !nm.equalsIgnoreCase("MPT")) {
            //mge兼容
            try {
                // Any exception thrown while building or enqueuing the MGE record is swallowed
                // below, and the event is still committed to the bus.
                Statistics.getChannel();
                if (!TextUtils.isEmpty(nm) && nm.equalsIgnoreCase("MGE")) {
                    // The compatibility record joins Statistics' upload queue.
                    JSONObject json = new JSONObject();
                    json.put("nm", "mge");
                    // If values is null, this first get throws and the MGE record is skipped. The
                    // plain event is still committed, and Analyzer.createEvent stores a null map
                    // as an empty string.
                    if (values.get("bid") != null) json.put("val_bid", values.get("bid"));
                    if (values.get("cid") != null) json.put("val_cid", values.get("cid"));
                    // The value is nested two levels deep, so a val of 5 becomes val_val =
                    // {"custom":{"analyse_val":5}}.
                    if (values.get("val") != null) {
                        JSONObject val = new JSONObject();
                        JSONObject custom = new JSONObject();
                        custom.put("analyse_val", values.get("val"));
                        val.put("custom", custom);
                        json.put("val_val", val);
                    }
                    if (values.get("act") != null) json.put("val_act", values.get("act"));
                    if (values.get("lab") != null) json.put("val_lab", values.get("lab"));
                    Statistics.enqueue(json);
                }
            } catch (Exception ignore) {
            }
            mAnalyseBus.commit(new Runnable() {
                @Override
                public void run() {
                    mAnalyzer.logEvent(nm, values);
                }
            });
        }
    }

    /**
     * This runs on the caller's thread instead of going through the bus. reportInfo itself only
     * starts an upload task.
     */
    public void launchReport(Map<String,Object> info) {
        mAnalyzer.reportInfo(info, "launch");
    }

    public void settingReport(Map<String,Object> info) {
        mAnalyzer.reportInfo(info, "chset");
    }
}
