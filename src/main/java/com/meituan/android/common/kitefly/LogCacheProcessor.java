/*
 * Routes each incoming log by its status. Status 1 logs are cached: in a non-main process each one
 * goes straight to the database, while the main process collects them in logArray and writes them
 * as a batch. Once the database count reaches REQUEST_THRESHOLD, the cached logs are reported.
 * Status 4 logs are reported at once, and all other statuses go to the parent's process.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import com.meituan.android.common.kitefly.utils.Logw;
import com.sankuai.common.utils.ProcessUtils2;

/**
 * 在{@link #process(Log)}方法执行缓存的收集逻辑。<br>
 */
class LogCacheProcessor extends LogProcessor {

    LogCacheProcessor(Context appContext, LogCacher cacher, LogUploader uploader) {
        super(appContext, cacher, uploader);
        // Chains a pickup processor as mNext after this one.
        mNext = new LogPickupProcessorNew(appContext, cacher, uploader);
    }

    @Override
    boolean process(Log logCell) {
        try {
            // Both registrations are called on every log, before any routing.
            registerApplicationCallback(mContext);
            registerAnrListener();
            if (logCell.status == 1) {
                if (!ProcessUtils2.isMainProcess(mContext)) {
                    // Here each log is written singly, without the shared array.
                    boolean result = justcachingInDB(logCell);
                    // 缓存的日志达到上限时主动上报
                    if (mCacher.calculateDBCount().get() >= REQUEST_THRESHOLD) {
                        Logw.i("FLY_DEBUG", "LogCacheProcessor over threshold~  " + REQUEST_THRESHOLD);
                        return reportCachedLog();
                    }
                    return result;
                }
                // arrayLock guards logArray, so concurrent callers add to it and flush it one at a
                // time.
                synchronized (arrayLock) {
                    boolean result = logArray.add(logCell);
                    // 超过满批数量，批量入库
                    if (logArray.size() >= BATCH_THRESHOLD) {
                        final boolean ret = insertBatchDBInner();
                        if (mCacher.calculateDBCount().get() >= REQUEST_THRESHOLD) {
                            Logw.i("FLY_DEBUG", "LogCacheProcessor over threshold~  " + REQUEST_THRESHOLD);
                            // 缓存的日志达到上限时主动上报
                            return reportCachedLog();
                        }
                        return ret;
                    }
                    // The database count is checked after every add, even when no batch was
                    // written, so earlier inserts can still trigger a report.
                    if ((mCacher.calculateDBCount().get()) >= REQUEST_THRESHOLD) {
                        Logw.i("FLY_DEBUG", "LogCacheProcessor over threshold~  " + REQUEST_THRESHOLD);
                        // 缓存的日志达到上限时主动上报
                        return reportCachedLog();
                    }
                    return result;
                }
            }
            if (logCell.status == 4) {
                boolean result = reportQuickly(logCell);
                // After the immediate report, the logs that already exist are inserted as well.
                insertExistLog();
                return result;
            }
            return super.process(logCell);
        } catch (Throwable t) {
            // Any failure is passed to reportSelf, and the log is reported as not handled by
            // returning false.
            reportSelf(t);
        }
        return false;
    }

}
