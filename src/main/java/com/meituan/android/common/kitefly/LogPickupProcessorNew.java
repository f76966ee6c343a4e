/*
 * Caches a log through the base processor's justcachingInDB and turns any throwable into a
 * self-report, so a failing cache write never leaves the chain as an exception.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

/**
 * Last processor of the cache chain: a log that is neither batched (status 1) nor reported at
 * once (status 4) is kept in the cache, so it goes out with the next cached upload.
 */
class LogPickupProcessorNew extends LogProcessor {

    LogPickupProcessorNew(Context appContext, LogCacher cacher, LogUploader uploader) {
        super(appContext, cacher, uploader);
    }

    @Override
    boolean process(Log log) {
        try {
            return justcachingInDB(log);
        } catch (Throwable e) {
            reportSelf(e);
        }
        // Reached only after a throwable was caught and reported.
        return false;
    }
}
