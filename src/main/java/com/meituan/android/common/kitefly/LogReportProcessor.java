/*
 * Handles each log by uploading it at once, after first making sure the lifecycle callbacks and
 * the ANR listener are registered; reportQuickly stores the log in the database cache when the
 * upload fails.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

/**
 * Log直接上报
 */
class LogReportProcessor extends LogProcessor {

    LogReportProcessor(final Context context, LogCacher logCacher, LogUploader logUploader) {
        super(context, logCacher, logUploader);
    }

    @Override
    boolean process(Log input) {
        boolean isResult = false;
        try {
            registerApplicationCallback(mContext);
            registerAnrListener();
            isResult = reportQuickly(input);
        } catch (Throwable e) {
            reportSelf(e);
        }
        return isResult;
    }
}
