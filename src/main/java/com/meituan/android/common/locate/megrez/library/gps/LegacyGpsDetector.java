/*
 * Decides whether GPS is usable from two passive sources: GPS-provider fixes seen through a
 * passive location subscription, and satellite status events. Each fix updates the arrival time,
 * an interval estimator and an accuracy cache. Each satellite status event recounts satellites and
 * judges usability from those counts, fix recency and accuracy. Only changes are reported through
 * the base class's notify methods. Turning the GPS switch off resets all history and reports loss.
 */
package com.meituan.android.common.locate.megrez.library.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.android.common.locate.megrez.library.utils.Utils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * GPS模块 负责检测GPS信号的获得与丢失
 */
public class LegacyGpsDetector extends AbsGpsDetector {

    private static final String TAG = "LegacyGpsDetector ";
    private LocationManager mLocationManager;
    private Looper looper;

    public LegacyGpsDetector(Context context, Looper looper) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.looper = looper;

        registerGPS();
    }

    /**
     * The passive provider with 0 ms and 0 m thresholds delivers every fix the system produces for
     * other clients, without this class starting GPS itself. Errors, including a missing
     * permission, are only logged and nothing retries.
     */
    @SuppressLint("MissingPermission")
    private void registerGPS() {
        try {
            mLocationManager.requestLocationUpdates(LocationManager
                    .PASSIVE_PROVIDER, 0L, 0f, mPassiveGPSListener, looper);
            mLocationManager.addGpsStatusListener(mGpsStatusListener);
        } catch (Throwable e) {
            MegrezLogUtils.d(e.getMessage());
        }
    }

    private void unreigsterGps() {
        try {
            mLocationManager.removeUpdates(mPassiveGPSListener);
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
        } catch (Throwable e) {
            MegrezLogUtils.d(e.getMessage());
        }
    }

    /**
     * Elapsed-realtime time of the last GPS fix. A value of 0 means no fix since start or reset,
     * and the satellite check then treats fixes as recent.
     */
    private long mLastReceiveGpsLocationTime = 0;
    private TimeIntervalEstimater mPassiveGPSGapTimeEstimater = new TimeIntervalEstimater();
    private GpsLocCache mGpsLocCache = new GpsLocCache();

    private Location mLastGpsLocation;
    /**
     * 被动GPS监听器
     */
    private LocationListener mPassiveGPSListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only fixes from the GPS provider are used; network or other fixes arriving through
            // the passive subscription are dropped.
            if (null == location) {
                return;
            }

            String locationProvider = location.getProvider();

            if (!LocationManager.GPS_PROVIDER.equals(locationProvider)) {
                return;
            }

            mLastGpsLocation = location;
            mLastReceiveGpsLocationTime = SystemClock.elapsedRealtime();
            // Validity is only logged; the fix is recorded either way.
            if (Utils.isValidInertStartLocation(location)) {
                MegrezLogUtils.d(TAG + "record valid start location");
            } else {
                MegrezLogUtils.d(TAG + "not a valid location,not record");
            }

            // The interval estimator and the accuracy cache feed the satellite-status decision
            // below.
            mPassiveGPSGapTimeEstimater.putTime(SystemClock.elapsedRealtime());
            mGpsLocCache.putLoc(location);

            notifyNewGPSLocationGot(location);

            if (MegrezLogUtils.isLogEnable()) {
                MegrezLogUtils.d(TAG + "onLocationChanged got passiveGPS");

                MegrezLogUtils.d(TAG + "onLocationChanged " + new StringBuilder().append
                        ("lat:").append(location.getLatitude()).append("lng:")
                        .append(location.getLongitude())
                        .append("bearing:").append(location.hasBearing() ? location.getBearing() :
                                0)
                        .append("accuracy:").append(location.hasAccuracy() ? location
                                .getAccuracy() : 0)
                        .toString());
            }
        }

        @Override
        public void onProviderDisabled(String arg0) {
        }

        @Override
        public void onProviderEnabled(String arg0) {
        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
        }

    };

    // GPS数据监听器
    private GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            try {
                switch (event) {
                    case GpsStatus.GPS_EVENT_STARTED:
                        MegrezLogUtils.d(TAG + " gps event started");

                        break;
                    case GpsStatus.GPS_EVENT_STOPPED:
                        MegrezLogUtils.d(TAG + " gps event stopped");
                        boolean gpsProviderEnabled = false;
                        try {
                            gpsProviderEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception e) {
                        }

                        // If the switch check throws, gpsProviderEnabled stays false and the reset
                        // path runs. Loss is notified only when not already in losing status. The
                        // counters and the last-use flag are cleared so that the next good status
                        // event can report a recovery.
                        if (!gpsProviderEnabled) {
                            resetGpsInfo();
                            if (!isGpsInLosingStatus) {
                                notifyGpsSignalLost();
                                isGpsInLosingStatus = true;
                            }
                            isLastTimeUseGPS = false;
                            mGpsFixedCount = 0;
                            mGpsGoodSNRCount = 0;
                            mGpsViewedCount = 0;
                            MegrezLogUtils.d(TAG + " gps switch closed");
                        }

                        break;
                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                        updateSatelliteInfo();

                        boolean nowUseGPS = true;
                        // Usable GPS needs at least 4 satellites used in the fix and at least 4
                        // with SNR above 25; e.g. 5 used but 3 strong gives false.
                        if (mGpsFixedCount < 4) {
                            nowUseGPS = false;
                        }

                        if (mGpsGoodSNRCount < 4) {
                            nowUseGPS = false;
                        }

                        boolean isGpsReceiveLocRecently = true;
                        // Recency check: with no fix yet (time 0) it passes. Otherwise the allowed
                        // gap is twice the average fix interval, or twice 1000 ms while fewer than
                        // 3 fix times are held; e.g. an average of 1200 ms means a fix older than
                        // 2400 ms fails.
                        if (mLastReceiveGpsLocationTime != 0) {
                            long gapTime = 1000L;
                            if (mPassiveGPSGapTimeEstimater.isValid()) {
                                gapTime = mPassiveGPSGapTimeEstimater.getAvgTimeInterval();
                            }

                            if ((SystemClock.elapsedRealtime() - mLastReceiveGpsLocationTime) >= (gapTime * 2)) {
                                isGpsReceiveLocRecently = false;
                            }
                        }
                        if (!isGpsReceiveLocRecently) {
                            nowUseGPS = false;
                        }

                        boolean isAccuracyGood = true;
                        // Accuracy fails only when the last fix is worse than 35 m and also no
                        // better than every cached accuracy, and the cache includes this fix. E.g.
                        // cache 10, 20, 40 with last 40 fails, but last 36 with a cached 40
                        // passes.
                        if ((null != mLastGpsLocation) && mLastGpsLocation.hasAccuracy()) {
                            if ((mLastGpsLocation.getAccuracy() > MAX_LOST_GPS_ACCURACY_LIMIT)
                                    && mGpsLocCache.isMaxAccuracyNum(mLastGpsLocation.getAccuracy())) {
                                isAccuracyGood = false;
                            }
                        }

                        if (!isAccuracyGood) {
                            nowUseGPS = false;
                        }

                        MegrezLogUtils.isLogEnable();

                        // Edge-triggered: signal-got fires only on a false-to-true step while in
                        // losing status, and signal-lost only on a true-to-false step while not
                        // losing. Losing status starts true, so the first usable event after start
                        // reports got.
                        if (isGpsInLosingStatus && !isLastTimeUseGPS && nowUseGPS) {
                            // GPS恢复了
                            notifyGpsSignalGot();
                            isGpsInLosingStatus = false;
                        } else if (!isGpsInLosingStatus && isLastTimeUseGPS && !nowUseGPS) {
                            //GPS刚丢失
                            notifyGpsSignalLost();
                            isGpsInLosingStatus = true;
                        }

                        // 记录本次状态，供下次判断信号变化
                        isLastTimeUseGPS = nowUseGPS;

                        MegrezLogUtils.d(TAG + "after sync,isNowUseGPS:" + nowUseGPS + " isLastTime:" + isLastTimeUseGPS);

                        break;
                }
            } catch (Throwable e) {
                MegrezLogUtils.log(e);
            }
        }

        // 比该精度差的信号，怀疑GPS丢失了
        private static final int MAX_LOST_GPS_ACCURACY_LIMIT = 35;

        // 已经使用的卫星数目
        private int mGpsFixedCount = 0;
        // 最近一次卫星信号有多少颗
        private int mGpsViewedCount = 0;
        // 高质量信号的个数
        private int mGpsGoodSNRCount = 0;

        private boolean isNowUseGPS = false;
        private boolean isLastTimeUseGPS = false;

        // Starts true so that no signal-lost is sent before GPS has ever been usable.
        private boolean isGpsInLosingStatus = true;

        // Clears recency, accuracy and interval history so that fixes from before the switch was
        // turned off do not affect the decision afterwards.
        public void resetGpsInfo() {
            mLastReceiveGpsLocationTime = 0;
            mLastGpsLocation = null;
            mPassiveGPSGapTimeEstimater.reset();
            mGpsLocCache.reset();
        }

        @SuppressLint("MissingPermission")
        private void updateSatelliteInfo() {
            try {
                GpsStatus status = mLocationManager.getGpsStatus(null);
                if (null == status) {
                    return;
                }

                Iterator<GpsSatellite> satI = status.getSatellites().iterator();
                if (null == satI) {
                    return;
                }

                int count = 0;
                int fixedCount = 0;
                int goodCount = 0;
                try {
                    while (satI.hasNext()) {

                        GpsSatellite gpssatellite = satI.next();

                        // A null satellite returns without storing counts, so the previous counts
                        // stay in use.
                        if (null == gpssatellite) {
                            return;
                        }
                        fixedCount += gpssatellite.usedInFix() ? 1 : 0;
                        count++;
                        // SNR above 25 counts as a good signal.
                        if (gpssatellite.getSnr() > 25) {
                            ++goodCount;
                        }
                    }
                } catch (Throwable e) {
                }

                // Counts are stored even if iteration threw midway, so they may cover only some of
                // the satellites.
                mGpsViewedCount = count;
                mGpsGoodSNRCount = goodCount;
                mGpsFixedCount = fixedCount;
            } catch (Throwable e) {
                MegrezLogUtils.log(e);
            }
        }
    };

    /**
     * 估计最近被动GPS定位结果之间的平均时间间隔
     */
    private static class TimeIntervalEstimater {

        /**
         * Returned only with fewer than 3 samples; the status handler checks isValid first and
         * falls back to 1000 ms itself.
         */
        private static final long DEFAULT_GPS_TIME_INTERVAL = 1500L;
        // 至少有几个被动GPS的时间间隔结果才可使用
        private static final int NUMBER_VALID_TO_ESTIMATE = 3;
        private static final int MAX_VALUE = 5;
        // 通过记录过去一段被动GPS的时间，来结合判断当前GPS是否短暂丢失
        LinkedList<Long> mTimeQueue = new LinkedList<Long>();

        public void putTime(long time) {
            // Drops the oldest only when more than five are held, so the queue settles at six
            // timestamps, which gives up to five intervals.
            if (mTimeQueue.size() > MAX_VALUE) {
                mTimeQueue.removeFirst();
            }
            mTimeQueue.addLast(time);
        }

        public boolean isValid() {
            return mTimeQueue.size() >= NUMBER_VALID_TO_ESTIMATE;
        }

        public long getAvgTimeInterval() {
            // 判断下是否数量太小了

            if (mTimeQueue.size() < NUMBER_VALID_TO_ESTIMATE) {
                return DEFAULT_GPS_TIME_INTERVAL;
            }

            long totalAvg = 0;

            // The mean of consecutive differences reduces to (last - first) / (size - 1); e.g. 0,
            // 1200, 2400, 3600 gives 3600 / 3 = 1200. Averages of 1000 ms or less are raised to
            // 1000.
            for (int i = 1; i < mTimeQueue.size(); i++) {
                totalAvg += (mTimeQueue.get(i) - mTimeQueue.get(i - 1));
            }

            totalAvg = totalAvg / (mTimeQueue.size() - 1);
            MegrezLogUtils.d(TAG + "totalAvg:" + totalAvg + " size:" + mTimeQueue.size());
            if (totalAvg <= 1000) {
                return 1000L;
            }

            return totalAvg;
        }

        public void reset() {
            mTimeQueue.clear();
        }

    }

    /**
     * 辅助判断最近的GPS 定位精度是否很精确
     */
    private static class GpsLocCache {
        private static final int MAX_VALUE = 5;
        LinkedList<Float> mQueue = new LinkedList<Float>();

        /**
         * Fixes without accuracy are skipped; like the interval queue, this one settles at six
         * values.
         */
        public void putLoc(Location location) {
            if (null == location) {
                return;
            }

            if (!location.hasAccuracy()) {
                return;
            }

            if (mQueue.size() > MAX_VALUE) {
                mQueue.removeFirst();
            }

            mQueue.addLast(location.getAccuracy());
        }

        /**
         * True when accuracy is no smaller than any cached value, i.e. it is the worst (largest)
         * radius; an empty cache gives true.
         */
        public boolean isMaxAccuracyNum(float accuracy) {
            for (Float val : mQueue) {
                if (accuracy < val) {
                    return false;
                }
            }

            return true;
        }

        public void reset() {
            mQueue.clear();
        }

    }

    @Override
    protected String getTags() {
        return TAG;
    }
}
