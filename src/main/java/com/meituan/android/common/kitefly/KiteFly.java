/*
 * init builds the single instance: a cache, an uploader, a cache processor over both, and a
 * started worker thread that runs that processor. log and logRT stamp the log's status and post it
 * to that thread; before init they drop the log. deploy needs no instance and replaces the shared
 * routing config in TypeConfig.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.common.kitefly.utils.Logw;

/**
 * Entry to the log pipeline. Logs are handed to the processors on one worker thread: status 1
 * logs are batched and cached until enough have gathered, status 4 logs are uploaded at once.
 */
public class KiteFly {

    /** Sends every upload to the mock host instead of the collector. */
    public static volatile boolean isMock = false;
    public static volatile boolean isDebug = false;

    private static volatile KiteFly instance;

    private final LogProcessor processor;
    private final OperateThread thread;

    private KiteFly(Context context) {
        LogCacher cacher = new LogCacher(context);
        LogUploader uploader = new LogUploader(context, null);
        processor = new LogCacheProcessor(context, cacher, uploader);
        thread = new OperateThread("KiteFly-Operate", processor);
        thread.start();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (KiteFly.class) {
                // Double-checked locking: the field is volatile, so other threads see only a fully
                // built instance.
                if (instance == null) {
                    // The application context is kept so the long-lived pipeline does not hold an
                    // Activity.
                    instance = new KiteFly(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /** Batched: cached and uploaded with the next batch. */
    public static void log(Log log) {
        submit(log, 1);
    }

    /** Real time: uploaded at once, cached when the upload fails. */
    public static void logRT(Log log) {
        submit(log, 4);
    }

    /**
     * Takes the "pickup" part of the Horn config: the category routing and black list, as JSON
     * with the keys of {@link ConfigBean}.
     */
    public static void deploy(String config) {
        try {
            // A config Gson cannot parse throws before the assignment, so the previous configBean
            // stays. A null string makes Gson return null, and that null is assigned.
            TypeConfig.configBean = new Gson().fromJson(config, ConfigBean.class);
        } catch (Throwable e) {
            Logw.e("FLY_DEBUG", "KiteFly deploy", e);
        }
    }

    private static void submit(final Log log, int status) {
        final KiteFly kiteFly = instance;
        if (kiteFly == null || log == null) {
            return;
        }
        // The status is written on the caller's thread before posting, so resubmitting the same
        // Log while it is queued changes the status the worker sees.
        log.status = status;
        LostRatioStatistics.happenLogic(kiteFly.processor.mContext);
        kiteFly.thread.postTask(new Runnable() {
            @Override
            public void run() {
                kiteFly.processor.process(log);
            }
        });
    }
}
