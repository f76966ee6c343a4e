/*
 * Base of a chain of log processors: a call to process is passed along mNext until a subclass
 * handles it, while this class supplies shared helpers for sending one log at once, storing a log
 * in the database through the cacher, and uploading cached logs in groups. Logs held in the static
 * in-memory logArray are written to the database when an activity stops and when an ANR is
 * signalled. Background work runs on one static executor shared by all instances. A timestamp file
 * under the cache directory, read and written while holding the ProcessLock, keeps uploads of
 * cached logs at least REQUEST_GAP seconds apart.
 */
package com.meituan.android.common.kitefly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.kitefly.utils.CommonInfoUtils;
import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.android.common.kitefly.utils.Logw;
import com.meituan.android.common.kitefly.utils.ProcessLock;
import com.meituan.android.common.kitefly.utils.RobustApkHashUtils;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * kitefly处理器的基类
 * 需要经历log处理，缓存，上报过程(递归调用)
 */
@SuppressWarnings("FieldCanBeLocal")
class LogProcessor {

    /**
     * Single executor shared by every processor instance; the startup upload, the common-info
     * report and the in-memory flushes all run on it, and each method that submits work returns
     * without doing anything when it is null.
     */
    static ExecutorService mExecutorService = JarvisExecutors.newExecutorService("Babel-LogProcessor");

    /**
     * 下一个处理器
     */
    LogProcessor mNext;

    final Context mContext;
    /**
     * 数据缓存
     */
    protected final LogCacher mCacher;
    /**
     * 数据上报
     */
    private final LogUploader mUploader;

    /**
     * 判断第一次上报标志
     */
    private static volatile boolean isFirst = false;

    /**
     * 缓存同步锁
     */
    private static final Object cacheLock = new Object();

    /**
     * 保存上次请求时间的文件
     */
    private final File mRequestTimeFile;

    /**
     * 是否已经注册了ANR监听
     */
    private static boolean isNeedSetAnrListener = false;

    //是否需要计算指标
    static boolean CALCULATE_INDEX = false;

    //是否已经注册了生命周期监听
    private static boolean isApplicationRegister = false;

    static int REQUEST_THRESHOLD = 20;

    /**
     * Minimum number of seconds between two uploads of cached logs; clearDBInner multiplies it by
     * 1000, so the default of 5 means 5000 ms.
     */
    static int REQUEST_GAP = 5;

    /**
     * Logs held in memory until they are written to the database in one batch; flushes run under
     * arrayLock, and the list is cleared only after insertLogs reports success, so a failed insert
     * leaves the logs for the next flush.
     */
    static List<Log> logArray = new CopyOnWriteArrayList<>();
    final static Object arrayLock = new Object();

    static int BATCH_THRESHOLD = 200;

    /**
     * Because isFirst is static, only the first instance built in the process schedules the
     * cached-log upload and the common-info report; both run later on the executor, so the
     * constructor does no I/O itself.
     */
    LogProcessor(Context context, LogCacher logCacher, LogUploader logUploader) {
        mContext = context;
        mCacher = logCacher;
        mUploader = logUploader;
        // The file is <cacheDir>/kitefly/last_notrealtime_request_time and holds the time of the
        // last successful upload of cached logs.
        File file = new File(context.getCacheDir() + "/kitefly", "last_notrealtime_request_time");
        mRequestTimeFile = file;
        if (!isFirst) {
            clearDB();
            reportCommonInfo(context);
            isFirst = true;
        }
    }

    /**
     * Builds a log tagged common_info that carries the apk hash and stores it in the database
     * rather than sending it, so it goes out with the next cached upload; nothing is stored when
     * CommonInfoUtils.init returns false.
     */
    private void uploadCommonInfo(Context context) {
        if (CommonInfoUtils.init(context)) {
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("apkhash", RobustApkHashUtils.readRobustApkHash(context));
            Log commonLog = new Log.Builder("")
                    .tag("common_info")
                    .status(1)
                    .optional(ext)
                    .ts(System.currentTimeMillis())
                    .build();
            justcachingInDB(commonLog);
        }
    }

    /**
     * 每次影响到DB时间需要检测是否到了合适时机上传缓存
     * 在一次请求里完成
     */
    private void clearDB() {
        if(mExecutorService == null)
        {
            return;
        }
        // Runs on the executor so that the file I/O, the process lock and the network upload in
        // clearDBInner stay off the caller's thread.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                clearDBInner();
            }
        });
    }

    private void reportCommonInfo(final Context context) {
        if(mExecutorService == null){
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                uploadCommonInfo(context);
            }
        });
    }

    void insertExistLog() {
        if(mExecutorService == null){
            return;
        }
        // Taking arrayLock keeps this flush from overlapping the one started by the ANR listener.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized(arrayLock){
                    insertBatchDBInner();
                }
            }
        });
    }

    /**
     * 将内存中暂存的log批量存入数据库，成功后清空暂存列表
     */
    boolean insertBatchDBInner() {
        // An empty list returns false, so it never reaches the cacher.
        if (null == logArray || null == mCacher) {
            return false;
        }

        if (logArray.size() == 0) {
            return false;
        }

        boolean isResult = mCacher.insertLogs(logArray);
        if (isResult) {
            logArray.clear();
        }

        return isResult;
    }

    /**
     * Uploads cached logs only when at least REQUEST_GAP seconds have passed since the last
     * recorded upload; with no time file obtainRequestTime gives -1, so the check passes. For
     * example, a record of 1,000,000 ms and a current time of 1,003,000 ms give 3000 < 5000, and
     * nothing is sent. All errors are swallowed, and the lock, once taken, is closed in finally.
     */
    private void clearDBInner() {
        ProcessLock lock = null;
        try {
            lock = ProcessLock.lock(mContext);
            long requestTime = obtainRequestTime();
            long now = System.currentTimeMillis();
            if (now - requestTime >= REQUEST_GAP * 1000) {
                Logw.i("FLY_DEBUG", "clearDBInner~");
                boolean isResult = reportCachedLog();
                if (isResult) {
                    cacheRequestTime(now);
                }
            }
        } catch (Throwable e) {
            //do nothing
        } finally {
            if (lock != null) {
                try {
                    lock.close();
                } catch (Throwable e) {
                    //do nothing
                }
            }
        }
    }

    /**
     * Registers lifecycle callbacks at most once per process. The static flag is set only after a
     * registration succeeds, so a context that is not an Application, either directly or through
     * its application context, leaves the flag false and a later call tries again.
     */
    void registerApplicationCallback(Context context) {
        if (isApplicationRegister) {
            return;
        }
        if (context instanceof Application) {
            registerApplicationCallbackInner((Application)context);
            isApplicationRegister = true;
        } else if (context.getApplicationContext() != null && context.getApplicationContext() instanceof Application) {
            registerApplicationCallbackInner((Application)context.getApplicationContext());
            isApplicationRegister = true;
        }
    }

    /**
     * Sets the ANR listener once per process; when an ANR is reported, the in-memory logs are
     * written to the database on the calling thread, under arrayLock.
     */
    void registerAnrListener(){
        if (isNeedSetAnrListener == false) {
            AnrWatcher.getInstance().setOnAnrTriggeredListener(
                    new AnrWatcher.OnAnrTriggeredListener() {
                        @Override
                        public void onAnrTriggered() {
                            synchronized(arrayLock){
                                insertBatchDBInner();
                            }
                        }
                    });
            isNeedSetAnrListener = true;
        }
    }

    private void registerApplicationCallbackInner(Application appContext) {
        if (appContext == null) {
            return;
        }

        appContext.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    // Counts activities started minus activities stopped since registration.
                    // Activities started before registration are not counted, so the value can
                    // drop below zero, which the <= 0 test in onActivityStopped tolerates.
                    private AtomicInteger count = new AtomicInteger(0);
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        //do nothing
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        try {
                            if (activity == null) {
                                return;
                            }
                            count.incrementAndGet();
                        } catch (Throwable e) {
                            //进行容错处理，防止影响客户代码运行逻辑
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        //do nothing
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        //do nothing
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Each stop flushes the in-memory logs; when no counted activity is still
                        // started, the app is treated as being in the background and an upload of
                        // cached logs is attempted.
                        try {
                            if (activity != null) {
                                count.getAndDecrement();
                            }
                            insertExistLog();
                            if (count.get() <= 0) {
                                clearDB();
                            }
                        } catch (Throwable e) {
                            //进行容错处理，防止影响客户代码运行逻辑
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        //do nothing
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        //do nothing
                    }
                });

    }

    /**
     * Reads the long written by cacheRequestTime through an object stream, so both methods must
     * keep the same format; a missing or unreadable file yields -1.
     */
    private long obtainRequestTime() {
        ProcessLock lock = null;
        try {
            lock = ProcessLock.lock(mContext);
            File file = mRequestTimeFile;
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                long requestTime = objectInputStream.readLong();
                objectInputStream.close();
                return requestTime;
            }
        } catch (Throwable e) {
            //do nothing
        } finally {
            if (lock != null) {
                try {
                    lock.close();
                } catch (Throwable e) {
                    //do nothing
                }
            }
        }
        return -1;
    }

    /**
     * Rewrites the timestamp file from scratch. If any step fails, the partial file is deleted, so
     * the next read returns -1 and the next clearDBInner uploads without waiting for the gap.
     */
    private void cacheRequestTime(long time) {
        File file = mRequestTimeFile;
        ProcessLock lock = null;
        try {
            lock = ProcessLock.lock(mContext);
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeLong(time);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (Throwable e) {
            try {
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception e1) {
                //do not process
            }
        } finally {
            if (lock != null) {
                try {
                    lock.close();
                } catch (Throwable e) {
                    //do nothing
                }
            }
        }
    }

    /**
     * By default the log is passed to the next processor. At the end of the chain the result is
     * false, and a throwable from anywhere down the chain is recorded by reportSelf and also
     * yields false.
     */
    boolean process(Log log) {
        try {
            if (mNext == null) {
                Logw.i("FLY_DEBUG", "BaseProcessor end request~");
                return false;
            }
            return mNext.process(log);
        } catch (Throwable e) {
            reportSelf(e);
        }
        return false;
    }

    boolean process(List<Log> logs) {
        try {
            if (mNext == null) {
                Logw.i("FLY_DEBUG", "BaseProcessor end request~");
                return false;
            }
            // Forwards the list in the same way as the single-log form.
            return mNext.process(logs);
        } catch (Throwable e) {
            reportSelf(e);
        }
        return false;
    }

    /**
     * Stores the log in the database without trying to upload it; a null log gives false.
     */
    boolean justcachingInDB(Log log) {
        if(log == null) {
            return false;
        }
        return mCacher.inserLog(log);
    }

    /**
     * 自身异常进行反馈
     */
    void reportSelf(Throwable throwable) {
        if(throwable == null) {
            return;
        }
        // Converts the throwable into a crash log and caches it; failures here are swallowed, so
        // reporting an error cannot throw back into the caller.
        try {
            Log selfLog = LogUtils.reportLocalCrash(throwable);
            justcachingInDB(selfLog);
        } catch (Throwable e) {
            //do nothing
        }
    }

    /**
     * 计算数据中所有"ts"值的平均值，没有时返回当前秒数
     */
    private long computeMaxCreatedTime(String rawData) {
        try {
            List<Long> tsList = new ArrayList<Long>();
            // Collects each quoted run of digits that follows a "ts" key, allowing whitespace
            // after the colon.
            Matcher tsMatcher = Pattern.compile("\"ts\":(\\s)*\"(\\d+)\"").matcher(rawData);
            while (tsMatcher.find()) {
                String tsValue = tsMatcher.group(2);
                tsList.add(Long.valueOf(tsValue.trim()));
            }
            if (tsList.size() == 0) {
                // With no ts values, or after any parse error below, the result is the current
                // time in seconds.
                return System.currentTimeMillis() / 1000;
            }

            long total = 0L;
            for (long ts : tsList) {
                total += ts;
            }
            // Rounding mode 0 is ROUND_UP at scale 0, so ts values 10 and 13 give 23 / 2 = 11.5,
            // which is returned as 12.
            BigDecimal avgTime = new BigDecimal(total).divide(new BigDecimal(tsList.size()), 0);
            return avgTime.longValue();
        } catch (Throwable e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Sends one payload that is already serialized and returns whether the uploader reported
     * success. A null result counts as failure and skips the ratio bookkeeping. On Wi-Fi with
     * CALCULATE_INDEX set, a record of the outcome, the traffic and the average ts is cached for a
     * later upload.
     */
    boolean reportInputLog(String output) {
        Logw.i("FLY_DEBUG", "reportInputLog content:" + output);
        LostRatioStatistics.reportLogic(mContext, output);
        UploaderResult uploaderResult = mUploader.triggerNetOpt(output);
        if (uploaderResult == null) {
            return false;
        }
        Logw.i("FLY_DEBUG", "reportInputLog result:" + uploaderResult.isResult);

        LostRatioStatistics.calculateRatio(mContext);

        if (CommonUtils.isWifiConnected(mContext) && CALCULATE_INDEX) {
            long avgTime = computeMaxCreatedTime(output);
            Logw.i("FLY_DEBUG", "reportInputLog createdTime:" + avgTime);
            justcachingInDB(LogUtils.reportLocalRatio(uploaderResult.isResult, uploaderResult.traffic, avgTime));
        }
        return uploaderResult.isResult;
    }

    /**
     * 实时上报log
     * 上报失败时写入缓存
     */
    boolean reportQuickly(Log input) {
        // A null input or a blacklisted tag returns false without being cached, so such logs are
        // dropped.
        if (input == null) {
            return false;
        }

        if (LogUtils.isInblackList(input.tag)) {
            return false;
        }

        boolean isResult = false;
        // A failed upload stores the original log for the cached path; if an exception is thrown
        // instead, the log is not cached and only the error is recorded.
        try {
            //如果上报失败，缓存数据库
            isResult = reportInputLog(LogConvertor.populateLog(mContext, input));
            if (!isResult) {
                justcachingInDB(input);
            }
        } catch (Throwable e) {
            Logw.e("FLY_DEBUG", "LogProcessor reportQuickly", e);
            reportSelf(e);
        }

        return isResult;
    }

    /**
     * 仅当所有缓存都上传成功，才能上传成功
     * 同步方法类
     */
    boolean reportCachedLog() {
        // cacheLock is static, so in this process only one upload of cached logs runs at a time
        // across all instances.
        synchronized (cacheLock) {
            boolean isResult = true;
            try {
                Map<String, List<LogEntity>> tmp = mCacher.queryLogs();

                // Works on a copy so that blacklisted groups can be removed while the original map
                // is being iterated.
                Map<String, List<LogEntity>> logMap = new HashMap<>(tmp);

                for (Map.Entry<String, List<LogEntity>> entry : tmp.entrySet()) {
                    if (entry != null && entry.getValue() != null && entry.getValue().size() > 0) {
                        // A group is judged by the _type of its first entity; when that type is
                        // blacklisted, the whole group is left out of the upload and its rows are
                        // deleted.
                        LogEntity tmpLog = entry.getValue().get(0);
                        if (tmpLog != null && LogUtils.isInblackList(tmpLog._type)) {
                            logMap.remove(entry.getKey());
                            for(LogEntity logEntity : entry.getValue()){
                                mCacher.deleteUploadedLog(String.valueOf(logEntity._id));
                            }
                        }
                    }
                }

                // Turns the groups into a map from serialized payload to the entities it contains,
                // so each key is sent as one request and its value tells which rows to delete.
                Map<String, List<LogEntity>> raw = LogConvertor.populateCacheLog(mContext, logMap);

                // 遍历列表逐个上传
                for (Map.Entry<String, List<LogEntity>> entry : raw.entrySet()) {
                    boolean result = reportInputLog(entry.getKey());
                    // One failed group makes the overall result false, but the remaining groups
                    // are still sent, and each group that succeeds is deleted.
                    isResult = isResult && result;
                    if (result) {
                        //上传成功，则根据List的ID列表，删除数据库相关数据
                        List<LogEntity> logEntityList = entry.getValue();

                        for(LogEntity logEntity : logEntityList){
                            mCacher.deleteUploadedLog(String.valueOf(logEntity._id));
                        }
                    }
                }
            } catch (Exception e) {
                Logw.e("FLY_DEBUG", "LogProcessor reportCachedLog", e);
                reportSelf(e);
                isResult = false;
            }
            // An empty cache leaves isResult true, so the request time is still recorded.
            if (isResult) {
                cacheRequestTime(System.currentTimeMillis());
            }
            return isResult;
        }
    }
}
