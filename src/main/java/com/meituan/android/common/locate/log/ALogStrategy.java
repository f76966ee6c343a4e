/*
 * Decides whether log files may be written and uploaded, and keeps daily upload counters in shared
 * preferences so they survive restarts. The constructor loads the counters and the last report
 * time, then resets them if the calendar day has changed. Alog consults the gate methods (write
 * switch, file count, mobile data left, time gap) before it starts an upload. Successes are
 * counted one file at a time in memory by onReportOneFileSuccess and written out together by
 * onReportBatchFilesOK. The data budget, the write and upload switches and the file count limit
 * are read from the same preferences.
 */
package com.meituan.android.common.locate.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Calendar;

public class ALogStrategy {
    private static final String TAG = "ALogStrategy ";
    private Context context;
    private boolean isLogWriteEnable = false;
    /**
     * Daily mobile-data budget in bytes. It is set once by the constructor and is not reread from
     * preferences afterwards.
     */
    private long CONFIG_MaxUploadVolumn = 0; // b

    //最短发送间隔(ms)
    public static long uploadTimeGapLimit = 60 * 60 * 1000;

    //单个文件大小上限(b)
    public static long singleFileMaxSize = 50 * 1024;
    public static int maxLocalResultFileCount = 30;
    /**
     * Fallback when the "alog_upload_limit" preference is absent.
     */
    public static int defaultMaxUploadNumber = 100;

    //每个文件最多存储条数
    public static int maxItemNumInOneFile = 100;
    //最终存储的长度不能少于这个数值
    public static int minLengthAlogInfo = 200;

    //相邻两次相同类型的alog存储最小间隔
    public static int cInfoMinStoInterval = 1;

    private SharedPreferences sharedPreferences;

    public ALogStrategy(Context context) {
        this.context = context;
        sharedPreferences = ConfigCenter.getSharePreference();
        // The stored value is scaled by 1024, so the default of 256 gives a budget of 262144
        // bytes.
        CONFIG_MaxUploadVolumn = 1024 * sharedPreferences.getLong("alog_mobile_data_volumn", 256);
        // Instance field initializers declared below run before this body, so the values loaded
        // here are not reset to 0 by those declarations.
        mLastTimeResetCounter = sharedPreferences.getLong(PREF_KEY_LAST_RESET_COUNTER_TIME,0);
        mLastReportTimeStample = sharedPreferences.getLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE,0);
        mHasReportFileNumber = sharedPreferences.getLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT,0);
        mHasConsumeMobileDataSize = sharedPreferences.getLong(PREF_KEY_HAS_REPORT_DATA,0);
        // A stored reset time of 0 fails the same-day check, so on first launch the counters are
        // reset and stored at once.
        checkAndResetCounter();
        LogUtils.d("ALogStrategy init result:" + toString());
    }

    private static final String PREF_KEY_LAST_REPORT_TIMESTAMPLE = "locate_alog_last_report_stample";

    /**
     * 上次上报时间
     */
    private long mLastReportTimeStample = 0;

    private static final String PREF_KEY_HAS_REPORT_DATA = "PREF_KEY_HAS_REPORT_DATA";

    /**
     * 日志上报数据量
     */
    private long mHasConsumeMobileDataSize = 0;

    private static final String PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT = "PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT";

    /**
     * 当天上报文件数
     */
    private long mHasReportFileNumber = 0;

    /**
     * 上次重置计数器的时间
     */
    private static final String PREF_KEY_LAST_RESET_COUNTER_TIME = "PREF_KEY_LAST_RESET_COUNTER_TIME";
    /**
     * Start of the current counting day. It is compared by calendar date, and by elapsed time only
     * in the fallback path.
     */
    private long mLastTimeResetCounter = 0;

    /**
     * Zeroes the data and file counters once per calendar day and persists all three values
     * together. The counters roll over only when this runs, not at midnight itself.
     */
    public void checkAndResetCounter() {
        boolean isNewDay = false;
        if (context == null || sharedPreferences == null){
            return;
        }
        try {
            isNewDay = !isTheTimeToday(mLastTimeResetCounter);
        } catch (Throwable e) {
            // If the calendar check throws, elapsed time is used instead: a reset at 10:00 and a
            // check at 09:00 the next day gives 23 h, so there is no reset yet.
            long now = System.currentTimeMillis();
            long gap = now - mLastTimeResetCounter;
            if (gap >= 24 * 60 * 60 * 1000) {
                isNewDay = true;
            }
        }

        if (isNewDay) {
            LogUtils.d(TAG + "is new day,reset counter");
            mHasConsumeMobileDataSize = 0;
            mHasReportFileNumber = 0;
            mLastTimeResetCounter = System.currentTimeMillis();

            sharedPreferences.edit()
                    .putLong(PREF_KEY_HAS_REPORT_DATA, mHasConsumeMobileDataSize)
                    .putLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT, mHasReportFileNumber)
                    .putLong(PREF_KEY_LAST_RESET_COUNTER_TIME, mLastTimeResetCounter)
                    .apply();
        }
    }

    /**
     * 可以上报所有
     *
     * @return boolean
     */
    public boolean isNeedUploadAllFiles() {
        // A config-triggered upload uploads everything, however recent the last report was.
        return Alog.isUploadWithConfig || isUploadTimeGapLongEnough();
    }

    /**
     * 发送点间隔是否足够长
     *
     * @return boolean
     */
    private boolean isUploadTimeGapLongEnough() {
        boolean isNeedReport = false;
        long ts = System.currentTimeMillis();
        // With the default limit of 3600000 ms, a report exactly one hour ago still fails because
        // the comparison is strict. A stored time of 0 passes at once.
        long gap = ts - mLastReportTimeStample;

        if (gap > uploadTimeGapLimit) {
            isNeedReport = true;
        }

        LogUtils.d(TAG + "isUploadTimeGapLongEnough " + isNeedReport);
        return isNeedReport;
    }

    /**
     * 是否开启写alog日志。
     *
     * @return boolean
     */
    public boolean isConfigedAlogWriteEnable() {

        if (sharedPreferences == null) {
            return false;
        }
        // Read on every call, so a preference change takes effect at the next write or upload
        // check. A missing key means enabled, and the result is also cached in the field.
        isLogWriteEnable = sharedPreferences.getBoolean("enable_alog_write", true);

        return isLogWriteEnable;
    }

    /**
     * 判断是否允许上传alog
     */
    private boolean isConfigLogUploadPermit() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("enable_alog_upload", true);
    }

    /**
     * 移动网络数据量是否还有剩余
     *
     * @return boolean
     */
    public boolean isMobileDataRemainsOK() {
        // The check is strict, so a consumed total equal to the budget blocks mobile uploads. It
        // runs before a file is sent, so the total can end above the budget after the last file.
        LogUtils.d(TAG + "configed data:" + CONFIG_MaxUploadVolumn + " has consume:" + mHasConsumeMobileDataSize);
        //配置量 > 已消耗
        return mHasConsumeMobileDataSize < CONFIG_MaxUploadVolumn;
    }

    /**
     * 上传log文件数量限制
     *
     * @return 是否允许继续上传log文件
     */
    public boolean isUploadFileCountPermit() {
        int configUploadCountLimit = sharedPreferences.getInt("alog_upload_limit", defaultMaxUploadNumber);
        LogUtils.d(TAG + "report file count:" + mHasReportFileNumber + " limit:" + configUploadCountLimit);
        // Less-or-equal still permits uploading when the count equals the limit: with a limit of
        // 100 and 100 files reported, the check passes.
        return mHasReportFileNumber <= configUploadCountLimit;
    }

    /**
     * 单个文件上传成功。 用于决策
     *
     * @param fileSize        文件大小
     * @param isUsingMobData 是否使用移动网络
     */
    public void onReportOneFileSuccess(long fileSize, boolean isUsingMobData) {
        LogUtils.d(TAG + "onReportOneFileSuccess");
        // Only memory changes here, and a restart before onReportBatchFilesOK loses these
        // increments. Uploads not on mobile data count toward the file number but not toward the
        // data total.
        mLastReportTimeStample = System.currentTimeMillis();
        mHasReportFileNumber++;
        if (isUsingMobData) {
            mHasConsumeMobileDataSize += fileSize;
            LogUtils.d(TAG + "mHasConsumeMobileDataSize " + mHasConsumeMobileDataSize);
        }
    }

    /**
     * 批量日志文件上传成功
     */
    public void onReportBatchFilesOK() {
        LogUtils.d(TAG + "onReportBatchFilesOK" + this.toString());
        // Writes the counters and the last report time but not the reset time, which only
        // checkAndResetCounter stores.
        sharedPreferences.edit()
                .putLong(PREF_KEY_HAS_REPORT_DATA, mHasConsumeMobileDataSize)
                .putLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT, mHasReportFileNumber)
                .putLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE, mLastReportTimeStample)
                .apply();
    }

    private static boolean isTheTimeToday(long time) {
        // 0 means the counter was never reset, so it is treated as not today and the caller
        // resets.
        if (time == 0) {
            //未初始化
            return false;
        }
        Calendar nowCal = Calendar.getInstance();
        Calendar pastCal = Calendar.getInstance();
        pastCal.setTimeInMillis(time);
        // Compares year and day-of-year in the default time zone, so the day boundary is local
        // midnight.
        return nowCal.get(Calendar.YEAR) == pastCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.DAY_OF_YEAR) == pastCal.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public String toString() {
        return "ALogStrategy{" +
                "mLastReportTimeStample=" + mLastReportTimeStample +
                ", mHasConsumeMobileDataSize=" + mHasConsumeMobileDataSize +
                ", mHasReportFileNumber=" + mHasReportFileNumber +
                ", mLastTimeResetCounter=" + mLastTimeResetCounter +
                '}';
    }
}
