/*
 * Counters are loaded from preferences once, in the constructor, and written back on every change,
 * so each instance works from the values read when it was created. insertStrategy must supply the
 * network strategy before doStrategy, or nothing is sent.
 */
package com.meituan.android.common.locate.mtbf.impl;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.mtbf.spec.NetworkStrategy;
import com.meituan.android.common.locate.mtbf.spec.StrategyContext;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Calendar;

/**
 * 待上报内容的上报策略上下文
 * 通过网络策略上报请求数据，并限制每日上报次数
 */
public class UploadContext<Data> implements StrategyContext<NetworkStrategy<Data, NetworkStrategy.NetworkResponse>> {
    private static final String TAG = "UploadContext>";
    public static final String PREF_KEY_HAS_REPORT_TIME = "has_report_time";
    public static final String PREF_KEY_LAST_REPORT_TIMESTAMPLE = "last_report_stample";
    private NetworkStrategy mNetworkInterFace;
    /**
     * Count of uploads made on the day that mLastReportTimeStample falls on.
     */
    private int mHasReportNumber = 0;
    private long mLastReportTimeStample = 0;
    private Data mReqData;
    private SharedPreferences mPrefs;
    private int mDailyReportLimit;

    public UploadContext(Data data, SharedPreferences prefs) {
        mReqData = data;
        mPrefs = prefs;
        // The limit comes from "crash_upload_limit", defaults to 5 and is capped at 50; zero or a
        // negative value blocks every upload. prefs must not be null.
        mDailyReportLimit = mPrefs.getInt("crash_upload_limit", 5);
        mDailyReportLimit = mDailyReportLimit > 50 ? 50 : mDailyReportLimit;
        mHasReportNumber = mPrefs.getInt(PREF_KEY_HAS_REPORT_TIME, 0);
        mLastReportTimeStample = mPrefs.getLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE, 0L);
    }

    /**
     * Compares calendar year and day of year in the default time zone. A stamp of 0 means nothing
     * is recorded and counts as not today; a stamp from 23:59 yesterday is not today even if it is
     * only a minute old.
     */
    private boolean isTheTimeToday(long lastReportTimeStample) {
        if (lastReportTimeStample == 0) {
            return false;
        }
        try {
            Calendar nowDay = Calendar.getInstance();
            int today = nowDay.get(Calendar.DAY_OF_YEAR);
            int thisYear = nowDay.get(Calendar.YEAR);
            Calendar reportDay = Calendar.getInstance();
            reportDay.setTimeInMillis(lastReportTimeStample);
            int reportToday = reportDay.get(Calendar.DAY_OF_YEAR);
            int reportYear = reportDay.get(Calendar.YEAR);
            return thisYear == reportYear && today == reportToday;
        } catch (Throwable e) {
            LogUtils.log(UploadContext.class, e);
            return false;
        }

    }

    @Override
    public boolean doStrategy() {
        // 本地已上报接口非当日保存的时间戳
        if (!isTheTimeToday(mLastReportTimeStample)) {
            LogUtils.d(TAG + "The time of the last report is not today");
            mHasReportNumber = 0;
            mPrefs.edit().putInt(PREF_KEY_HAS_REPORT_TIME, mHasReportNumber).apply();
            // 上报时间为当前时间
            mLastReportTimeStample = System.currentTimeMillis();
            mPrefs.edit().putLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE, mLastReportTimeStample).apply();
        }
        // 是否今日上报数量已达上限
        if (mHasReportNumber < mDailyReportLimit) {
            if (mNetworkInterFace != null) {
                NetworkStrategy.NetworkResponse ret = mNetworkInterFace.request(mReqData);
                if (ret.success()) {
                    mHasReportNumber++;
                    mPrefs.edit().putInt(PREF_KEY_HAS_REPORT_TIME, mHasReportNumber).apply();
                    mPrefs.edit().putLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE, System.currentTimeMillis()).apply();
                    return true;
                }
            } else {
                LogUtils.d(TAG+"Network interface not found");
            }
        } else {
            LogUtils.d(TAG+"transmitted crash number has reached limit");
        }
        return false;
    }

    @Override
    public void insertStrategy(NetworkStrategy context) {
        mNetworkInterFace = context;
    }
}
