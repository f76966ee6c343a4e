/*
 * Keeps the device's Wi-Fi scan results fresh and sorted for location requests. onStart triggers a
 * scan and schedules repeated scans through handler messages, cycling delays from a configured
 * array on Android 9 and later or using one configured interval before that; onStop drops pending
 * messages. updateScanResult, under a class-wide lock, refetches from WifiManager when the receive
 * time has moved, when the list is empty, or when the last receive is over 20 seconds old. It then
 * rebuilds the sorted list strongest first and drops invalid BSSIDs. Times are elapsed-realtime
 * milliseconds, advanced from outside through the package-private update methods.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.reporter.TriggerConfig;
import com.meituan.android.common.locate.reporter.WifiConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;
import com.meituan.android.common.locate.util.WeakRefHandler;
import com.meituan.android.common.locate.util.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NewWifiInfoProvider {

    private static final String TAG = "NewWifiInfoProvider [wifi] ";

    private static final int MESSAGE_START_SCAN = 1;
    /**
     * Static, so updates from every instance of the class serialise on the same lock.
     */
    private static final Object mLock = new Object();

    private Context mContext;
    private WifiConfig mWifiConfig;
    private WifiManager mWifiManager;
    /**
     * Receive time as of the last fetch; when it differs from mReceiveResultTime, a newer result
     * is waiting.
     */
    private long mLastUpdateTime;
    private long mReceiveNewResultTime;
    /**
     * Last BSSID-to-timestamp map seen, used to tell whether a fetch actually changed anything.
     */
    private HashMap<String, Long> mMapTimeHashMap = new HashMap<>(36);
    // sorted
    private List<ScanResult> mSortedScanResults = new ArrayList<>();
    // unsorted
    private ArrayList<ScanResult> mScanResults = new ArrayList<>();
    private boolean mIsWifiStateChange = false;
    private long mReceiveResultTime = 0;
    private long mGetResultSuccessTime = 0;
    /**
     * Default delays in milliseconds; initScan overwrites the array from WifiConfig before any of
     * them is used.
     */
    private long[] mScanArr = new long[]{
            15 * 1000,      // 第一次延时15秒后
            15 * 1000,      // 第二次延时15秒后
            30 * 1000,      // 后续延时30秒后
            60 * 1000       // 后续延时60秒后
    };
    private boolean mIsRunning = false;
    /**
     * Index into mScanArr for the delay of the next scheduled scan.
     */
    private int mIndex = 0;
    private long mLastGetScanResultTime = 0;
    private long mLastScanTime = 0;

    NewWifiInfoProvider(Context context) {

        try {
            mContext = context.getApplicationContext();
            mWifiManager = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            mWifiConfig = WifiConfig.getInstance(context);
        } catch (Exception e) {
            LogUtils.d(TAG + "init exception: " + e.getMessage());
        }

    }

    public void onStart() {

        if (mIsRunning) {
            return;
        }

        LogUtils.d(TAG + " onStart");
        LocateLogUtil.log2Logan(" NewWifiInfoProvider::onStart");
        // Set before initScan because startScan does nothing while mIsRunning is false.
        mIsRunning = true;
        initScan();

    }

    /**
     * 结束扫描
     */
    public void onStop() {

        if (!mIsRunning) {
            return;
        }

        LogUtils.d(TAG + " onStop");
        LocateLogUtil.log2Logan(" NewWifiInfoProvider::onStop");
        mIsRunning = false;
        if (mHandler != null) {
            // Removing all messages ends the scan chain; a message already being handled sees
            // mIsRunning false and does not reschedule.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Returns a new list so callers can iterate it while mSortedScanResults is cleared and
     * refilled; the ScanResult objects themselves are shared.
     */
    final ArrayList<ScanResult> cloneSortedScanResult() {
        ArrayList<ScanResult> clone;

        if (mSortedScanResults == null) {
            return new ArrayList<ScanResult>();
        }

        clone = new ArrayList<ScanResult>();
        if (!mSortedScanResults.isEmpty()) {
            clone.addAll(mSortedScanResults);
        }

        LogUtils.showWifiListLog(TAG + " cloneSortedScanResult ", mSortedScanResults);
        return clone;
    }

    final ArrayList<ScanResult> cloneScanResult() {
        ArrayList<ScanResult> clone;

        if (mScanResults == null) {
            return new ArrayList<ScanResult>();
        }

        clone = new ArrayList<ScanResult>();
        if (!mScanResults.isEmpty()) {
            clone.addAll(mScanResults);
        }

        LogUtils.showWifiListLog(TAG + " cloneScanResult ", mScanResults);
        return clone;
    }

    final void updateScanResult() {

        LogUtils.d(TAG + "updateScanResult start");

        synchronized (mLock) {

            // check wifimanager state, maybe changed to WIFI_DISABLED
            onWifiStateChange();

            // Example: after updateReceiveResultTime moves mReceiveResultTime, the two times
            // differ, results are fetched, and mLastUpdateTime catches up, so later calls skip
            // this fetch until the time moves again.
            List<ScanResult> wifiResults = null;

            // 更新wifi扫描获取结果
            if (mLastUpdateTime != mReceiveResultTime) {

                LogUtils.d(TAG + "updateScanResult receive new result,getScanResult");

                try {
                    wifiResults = getScanResults();
                } catch (Exception e) {
                    LogUtils.d(TAG + " getScanResults exception");
                }

                // Updated even when the fetch threw, so a failed fetch is not retried through this
                // branch.
                mLastUpdateTime = mReceiveResultTime;

                // Cleared even when the fetch returned nothing; the empty check below then forces
                // another fetch.
                mScanResults.clear();

                LogUtils.d(TAG + "updateScanResult clear and add new result");

                if (wifiResults != null && !wifiResults.isEmpty()) {
                    mScanResults.addAll(wifiResults);
                }
            }

            // Example: with mReceiveResultTime 25 000 ms in the past, the 20 000 ms limit is
            // exceeded and a refetch is forced.
            boolean ifSenserWifi = false;

            // 距上次收到结果超过20秒则重新获取
            if ((getCurrentTime() - mReceiveResultTime) > 20 * 1000) {
                LogUtils.d(TAG + "updateScanResult get new,because receive time is long");
                ifSenserWifi = true;
            }

            // 扫描结果为空或结果过旧时重新获取
            if (mScanResults.isEmpty() || ifSenserWifi) {

                LogUtils.d(TAG + "updateScanResult result is empty,getScanResult again");
                // 更新上次收到结果的时间
                mReceiveResultTime = getCurrentTime();
                // mReceiveResultTime was just moved but mLastUpdateTime was not, so the next call
                // also fetches through the first branch.
                wifiResults = getScanResults();

                // Unlike the first branch, an empty refetch leaves the previous list in place.
                if (wifiResults != null && !wifiResults.isEmpty()) {
                    mScanResults.clear();
                    mScanResults.addAll(wifiResults);
                }
            }

            // 排序
            compareWifiList(cloneScanResult());
        }
    }

    /**
     * 对wifi由强到弱进行排序
     *
     * @param list
     */
    private void compareWifiList(List<ScanResult> list) {

        LogUtils.d(TAG + "compareWifiList start");
        if (list == null || list.isEmpty()) {
            return;
        }

        // Sorts strongest first; both branches give the same descending order by level, and the
        // pre-Android 4.4 one goes through compareTo.
        Collections.sort(list, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult oldScanResult, ScanResult newScanResult) {

                // Levels outside -127..1 are rewritten to -127 on the ScanResult itself, and
                // because the clone holds the same objects, mScanResults sees the change too.
                oldScanResult.level = (oldScanResult.level > -128 && oldScanResult.level < 2) ? oldScanResult.level
                        : -127;
                newScanResult.level = (newScanResult.level > -128 && newScanResult.level < 2) ? newScanResult.level
                        : -127;

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    return Integer.compare(newScanResult.level, oldScanResult.level);
                }

                // API 小于19版本
                return compareTo(oldScanResult.level, newScanResult.level);
            }
        });

        // Refilled from the sorted copy, so strongest-first order is kept, while entries with
        // empty BSSIDs or ones failing isValidMac are skipped.
        mSortedScanResults.clear();

        // 过滤非法mac数据，排序
        for (int i = 0; i < list.size(); i++) {
            ScanResult scanResult = list.get(i);
            if (scanResult == null || TextUtils.isEmpty(scanResult.BSSID)
                    || !WifiUtils.isValidMac(scanResult.BSSID)) {
                continue;
            }
            mSortedScanResults.add(scanResult);
        }

        LogUtils.d(TAG + "compareWifiList show sorted wifi list");
        LogUtils.showWifiListLog(TAG, mSortedScanResults);
    }

    private List<ScanResult> getScanResults() {
        LogUtils.d(TAG + "getScanResults start");
        // Either fine or coarse location permission is enough; without one, or without a
        // WifiManager, an empty list is returned and no timestamps change.
        boolean hasPermission = LocationUtils.checkPermissions(mContext, PermissionConst.FINE_PERMS)
                || LocationUtils.checkPermissions(mContext, PermissionConst.COARSE_PERMS);

        if (mWifiManager == null || !hasPermission) {
            return new ArrayList<ScanResult>();
        }

        List<ScanResult> rs;
        try {
            mLastGetScanResultTime = SystemClock.elapsedRealtime();
            InnerApiTimes.putMap("getScanResults_sdk", 1);
            rs = mWifiManager.getScanResults();
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_wifi_get_scan_result"));
            // 小于4.2版本，直接返回扫描结果
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Before Android 4.2 the success time is stamped on every fetch, without comparing
                // results.
                mGetResultSuccessTime = getCurrentTime();
                return rs;
            }

            // 获取wifi扫描结果成功，当前时间刷新最后更新结果时间
            HashMap<String, Long> mapE = new HashMap<>(36);
            // Keys are BSSIDs, so two entries with the same BSSID keep only the later one's
            // timestamp.
            if (rs != null) {
                for (ScanResult scan : rs) {
                    mapE.put(scan.BSSID, scan.timestamp);
                }
            }

            // 首次赋值或者结果变更时记下时间
            if ((mMapTimeHashMap.isEmpty()) || !mMapTimeHashMap.equals(mapE)) {
                // Example: the same access points with the same timestamps give equal maps, and
                // mGetResultSuccessTime keeps its old value; one new BSSID or refreshed timestamp
                // updates it. When both maps are empty, the time is stamped on every call.
                mMapTimeHashMap = mapE;
                mGetResultSuccessTime = getCurrentTime();
                LogUtils.d(TAG + "getScanResults success");
            }
            return rs;
        } catch (SecurityException e) {
            // 异常捕获
            LocateLogUtil.log2Logan("NewWifiProvider::getScanResults::SecurityException = " + e.getMessage());
            LogUtils.d(TAG + " getScanResults  SecurityException");
            return new ArrayList<ScanResult>();
        } catch (Exception e) {
            // 异常捕获
            LocateLogUtil.log2Logan("NewWifiProvider::getScanResults::Exception = " + e.getMessage());
            LogUtils.d(TAG + " getScanResults Throwable");
            return new ArrayList<ScanResult>();
        }
    }

    /**
     * 初始化wifi扫描
     */
    private void initScan() {
        // Scans once at once, then schedules the first MESSAGE_START_SCAN.
        LogUtils.d(TAG + "init scan");

        startScan();
        //判断扫描间隔
        mIndex = 0;

        // A null or empty array leaves nothing scheduled, so periodic scanning stays off until
        // onStop and onStart run again.
        mScanArr = mWifiConfig.getScanInternelArr();
        if (mScanArr == null || mScanArr.length <= 0) {
            LocateLogUtil.log2Logan(" NewWifiProvider::initScan:: mScanArr empty ");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// 9.0系统
            //发送定时扫描消息
            mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mScanArr[mIndex]);
        } else {
            //发送定时扫描消息
            mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mWifiConfig.getScanInternel());
        }
    }

    /**
     * Declared before mHandler because field initialisers run in order, and mHandler is built from
     * this callback.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        //定时消息回调处理
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_START_SCAN) {
                //判断wifi扫描是否进行结束
                if (!mIsRunning) {
                    LogUtils.d(TAG + "scan has stoped");
                    return true;
                }
                LogUtils.d(TAG + "scan is running,received msg and start scan");
                //开始wifi扫描
                startScan();
                // Example with four delays: initScan waits mScanArr[0], then successive messages
                // use indices 1, 2 and 3, after which mIndex wraps to 0. The array is re-read from
                // config each time, so a shorter new array still gives a valid index.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mIndex++;
                    mScanArr = mWifiConfig.getScanInternelArr();
                    if (mScanArr == null) {
                        return true;
                    }
                    int scanArrSize = mScanArr.length;
                    if (mIndex >= scanArrSize) {
                        mIndex = 0;
                    }
                    //发送定时扫描消息
                    if (mScanArr.length > mIndex) {
                        LogUtils.d(TAG + "system version >= 28,send next scan message");
                        mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mScanArr[mIndex]);
                    }
                } else {
                    LogUtils.d(TAG + "system version < 28,send next scan message");
                    //发送定时扫描消息
                    mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mWifiConfig.getScanInternel());
                }
                return true;
            } else {
                LocateLogUtil.log2Logan(" NewWifiInfoProvider::handleMessage else MESSAGE_START_SCAN");
                // Returning false leaves other message types to the handler's own handleMessage.
                return false;
            }

        }
    };

    private Handler mHandler = new WeakRefHandler(mCallback);

    /**
     * 尝试触发wifi扫描
     */
    public boolean startScan() {
        boolean isSuccess = false;

        // WifiManager不存在，返回
        if (mWifiManager == null) {
            LogUtils.d(TAG + " wifimananger is null");
            return isSuccess;
        }

        // 没在运行中不扫描
        if (!mIsRunning) {
            return isSuccess;
        }

        try {
            LogUtils.d(TAG + " startScan");
            // Main-process scans are throttled by TriggerConfig's mWifiScanNew interval from
            // mLastScanTime; other processes scan only below Android 8.0, with no throttle.
            boolean isMainProcess = (mContext != null) && ProcessInfoProvider.getInstance(mContext).isInMainProcess();
            // 判断是否在运行在主进程
            if (isMainProcess) {

                // 距上次扫描间隔不足时不扫描
                if ((SystemClock.elapsedRealtime() - mLastScanTime) < TriggerConfig.getInstance().mWifiScanNew) {
                    // Returns without touching mLastScanTime, so throttled calls do not push back
                    // the next allowed scan.
                    return false;
                }

                // Stamped before the call, so a failed startScan still counts toward the interval.
                mLastScanTime = SystemClock.elapsedRealtime();
                isSuccess = mWifiManager.startScan();
                InnerApiTimes.putMap("startScan_sdk", 1);
                LocateLogUtil.log2Logan(" NewWifiInfoProvider::startScan isSuccess= " + isSuccess);
                SnifferPreProcessReport.startScanWifi(WifiConfig.getInstance(mContext).isNewWifiStrategy());

            } else {
                // 非主进程仅在Android O以下扫描
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    LogUtils.d(TAG + " version lower than 26,real startScan");
                    isSuccess = mWifiManager.startScan();
                    InnerApiTimes.putMap("startScan_sdk", 1);
                    LocateLogUtil.log2Logan(" NewWifiInfoProvider::startScan <Android o isSuccess = " + isSuccess);
                    SnifferPreProcessReport.startScanWifi(WifiConfig.getInstance(mContext).isNewWifiStrategy());
                }
            }
        } catch (Exception e) {
            // 异常捕获
            LocateLogUtil.log2Logan(" NewWifiInfoProvider::startScan Exceptionn e = " + e.getMessage());
            LogUtils.d(TAG + " startScan wifi exception: " + e.getMessage());
        }
        // True only when WifiManager.startScan reported success; every skipped or failed path
        // returns false.
        return isSuccess;
    }

    /**
     * 判断wifi开关是否改变
     */
    private void onWifiStateChange() {

        LogUtils.d(TAG + "onWifiStateChange ");

        // true:wifi开关状态改变
        if (!mIsWifiStateChange) {
            return;
        }

        // Clearing the flag means the state is read at most once per setWifiStateChanged call; the
        // value read is only logged.
        mIsWifiStateChange = false;

        if (mWifiManager == null) {
            return;
        }

        int wifiState = WifiManager.WIFI_STATE_UNKNOWN;

        try {
            wifiState = mWifiManager.getWifiState();
        } catch (Exception e) {
            LogUtils.d(TAG + " getWifiState exception");
        }

        LogUtils.d(TAG + "onWifiStateChange wifi changed:" + wifiState);
    }

    private static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    public final void clear() {
        // Only the unsorted list is cleared, so cloneSortedScanResult keeps returning the old
        // sorted entries until the next updateScanResult.
        this.mScanResults.clear();
    }

    void setWifiStateChanged() {
        mIsWifiStateChange = true;
    }

    void updateReceiveResultTime() {
        // Moves the receive time at most once per 4.9 seconds, so a burst of calls leads to a
        // single refetch in updateScanResult.
        if ((SystemClock.elapsedRealtime() - mReceiveResultTime) > 4900) {
            mReceiveResultTime = getCurrentTime();
        }
    }

    long getResultUpdateTime() {
        // Last time a fetch brought changed results, or any fetch below Android 4.2; 0 before any
        // such fetch.
        return mGetResultSuccessTime;
    }

    void updateReceiveNewResultTime() {
        this.mReceiveNewResultTime = getCurrentTime();
        // 记录到SharedPreferences
        SharedPreferences preferences = ConfigCenter.getSharePreference();
        if (preferences != null) {
            // apply updates the preferences in memory and writes to disk in the background without
            // blocking this call.
            preferences.edit().putLong("wifiAge", mReceiveNewResultTime).apply();
        }
    }

    /**
     * Returns 1 when strA is weaker and -1 when it is stronger, which gives the same descending
     * order as Integer.compare(strB, strA).
     */
    private int compareTo(int strA, int strB) {
        if (strA < strB) {
            return 1;
        } else if (strA > strB) {
            return -1;
        }

        return 0;
    }

}
