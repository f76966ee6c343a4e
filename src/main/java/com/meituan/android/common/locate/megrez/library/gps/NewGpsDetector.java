/*
 * Detects GPS gain and loss by feeding satellite status events into GNSSModelApply. A timer
 * retries registration of the passive location listener and the satellite status listener until
 * neither hits a SecurityException. Each passive fix goes to the base-class listeners and is kept
 * for its speed and time. It is also used to check that status callbacks are still arriving, and
 * an inner watcher re-registers the status listener when they stop. Each status event computes
 * average SNR and strong-satellite count, asks GNSSModelApply for a decision, and reports only
 * transitions through the base notify methods.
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
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.common.locate.megrez.library.gps.algo.GNSSModelApply;
import com.meituan.android.common.locate.megrez.library.gps.algo.GNSSSpeedInfo;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.android.common.locate.megrez.library.utils.TimerJob;

import java.util.Iterator;

/**
 * GPS模块 负责检测GPS信号的获得与丢失
 */
public class NewGpsDetector extends AbsGpsDetector {

    private static final String TAG = "NewGpsDetector ";
    private LocationManager mLocationManager;

    private GpsStatusChangeDetector mGpsStatusDetector;

    private TimerJob mGpsRegisterRetry;

    public NewGpsDetector(Context context, Looper looper) {
        MegrezLogUtils.d(TAG + "init start");
        // A null context leaves the location manager and the status detector unset and registers
        // nothing. A null looper falls back to the main looper, on which callbacks are then
        // delivered.
        if (context == null) {
            return;
        }

        if (looper == null) {
            looper = Looper.getMainLooper();
        }

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mGpsStatusDetector = new GpsStatusChangeDetector(looper);
        startRegisterGpsOnInitTask(looper);

        MegrezLogUtils.d(TAG + "init finish");
    }

    /**
     * 定时重试注册GPS状态监听和被动定位监听，直到没有权限错误
     */
    private void startRegisterGpsOnInitTask(final Looper finalLooper) {
        // Each run tries both registrations even if the first fails. Only a SecurityException
        // counts as failure; other errors are logged and treated as success. The job is set with a
        // 10 s interval and a retry limit value of 5.
        mGpsRegisterRetry = new TimerJob().setRunnable(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                try {
                    mGpsStatusDetector.doRegisterGpsStatus();
                } catch (PermissionLoseException e) {
                    success = false;
                    MegrezLogUtils.d(TAG + "permission error,just wait to retry");
                }

                try {
                    doRegisterGps(finalLooper);
                    MegrezLogUtils.d(TAG + "gps status register ok");
                } catch (PermissionLoseException e) {
                    success = false;
                    MegrezLogUtils.d(TAG + "permission error,just wait to retry");
                }

                // 两项注册都没有权限错误才停止重试
                if (success) {
                    mGpsRegisterRetry.stop();
                    MegrezLogUtils.d(TAG + "no permission error,success gps register");
                }
            }
        }).setInterval(10 * 1000L).setMaxRetryTime(5L);

        mGpsRegisterRetry.start();
    }

    @SuppressLint("MissingPermission")
    private void doRegisterGps(Looper looper) throws PermissionLoseException {
        try {
            // Removing first makes each retry start from no registration of this listener.
            mLocationManager.removeUpdates(mPassiveGPSListener);
        } catch (Throwable throwable) {
            MegrezLogUtils.log(throwable);
        }

        try {
            // Only a SecurityException becomes PermissionLoseException, so the retry job keeps
            // trying; other failures are logged and are not retried.
            mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f,
                    mPassiveGPSListener, looper);
        } catch (SecurityException e) {
            MegrezLogUtils.log(e);
            throw new PermissionLoseException();
        } catch (Throwable e) {
            MegrezLogUtils.log(e);
        }
    }

    /**
     * Checked marker for a missing location permission, used to tell the retry job to keep going.
     */
    private static class PermissionLoseException extends Exception {
    }

    /**
     * 被动GPS监听器
     */
    private LocationListener mPassiveGPSListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Unlike the legacy detector, fixes are not filtered by provider, so any passive fix
            // counts.
            MegrezLogUtils.d(TAG + "new passive gps got");
            mLatestLocation = location;
            notifyNewGPSLocationGot(location);
            // Lets the status detector notice missing satellite callbacks while fixes still
            // arrive.
            mGpsStatusDetector.notifyNewLocation(location);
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

    private Location mLatestLocation;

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
            int snrSum = 0;
            int goodCount = 0;
            while (satI.hasNext()) {
                GpsSatellite gpssatellite = satI.next();
                // A null satellite aborts the whole update, so this event produces no decision or
                // notification.
                if (null == gpssatellite) {
                    return;
                }
                count++;
                if (gpssatellite.getSnr() > 25) {
                    ++goodCount;
                }
                // This sums SNR values, giving the average SNR; e.g. SNRs 30, 20, 40 give
                // 90 / 3 = 30.
                snrSum += gpssatellite.getSnr();
            }

            int viewed = count;
            int goodSnr = goodCount;

            // Integer mean; it stays 0 with no satellites, so the division is skipped.
            int avgSnr = 0;
            if (viewed != 0) {
                avgSnr = snrSum / viewed;
            }
            MegrezLogUtils.d(TAG + " avgSnr:" + avgSnr + " goodSnrCount:" + goodSnr);

            boolean isNowUseGPS;

            GNSSSpeedInfo gnssSpeedInfo;
            // Without a fix yet, speed 0 and time 0 are passed.
            if (mLatestLocation != null) {
                gnssSpeedInfo = new GNSSSpeedInfo(mLatestLocation.getSpeed(), mLatestLocation.getTime());
            } else {
                gnssSpeedInfo = new GNSSSpeedInfo(0.0, 0L);
            }
            // Decision 0 means use GPS; every other result means not.
            switch (GNSSModelApply.GNSSOrInertialSwitch(avgSnr, goodSnr, gnssSpeedInfo)) {
                case 0:
                    isNowUseGPS = true;
                    break;
                default:
                    isNowUseGPS = false;
                    break;
            }

            // Edge-triggered: got fires only on a false-to-true step while losing, and lost only
            // on a true-to-false step while not losing. Losing starts true, so the first usable
            // event reports got.
            if (isGpsInLosingStatus && !isLastTimeUseGPS && isNowUseGPS) {
                // GPS恢复了
                notifyGpsSignalGot();
                isGpsInLosingStatus = false;
            } else if (!isGpsInLosingStatus && isLastTimeUseGPS && !isNowUseGPS) {
                //GPS刚丢失
                notifyGpsSignalLost();
                isGpsInLosingStatus = true;
            }
            
            isLastTimeUseGPS = isNowUseGPS;

        } catch (Throwable e) {
            MegrezLogUtils.log(e);
        }
    }

    private boolean isNowUseGPS = false;
    private boolean isLastTimeUseGPS = false;

    private boolean isGpsInLosingStatus = true;


    /**
     * 监听GPS卫星状态，回调长时间中断时重新注册
     */
    private class GpsStatusChangeDetector {

        private GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {

            @Override
            public void onGpsStatusChanged(int event) {
                // Every status event, of any kind, records the time and calls startAtNextInterval
                // on the watcher, so the 5-minute staleness check counts from the latest callback.
                mLastGpsStatusUpdateTimestamp = System.currentTimeMillis();
                mGpsStatusListenerWatcher.startAtNextInterval();

                try {
                    switch (event) {
                        case GpsStatus.GPS_EVENT_STARTED:
                            MegrezLogUtils.d(TAG + " gps event started");
                            break;
                        case GpsStatus.GPS_EVENT_STOPPED:
                            MegrezLogUtils.d(TAG + " gps event stopped");
                            try {
                                // The switch state is only logged; unlike the legacy detector,
                                // nothing is reset or reported here.
                                final boolean enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                MegrezLogUtils.d(TAG + " gps switch:" + enabled);
                            } catch (Exception e) {
                                MegrezLogUtils.log(e);
                            }
                            break;
                        case GpsStatus.GPS_EVENT_FIRST_FIX:
                            MegrezLogUtils.d(TAG + " gps event first fix");
                            break;
                        case GpsStatus.GPS_EVENT_SATELLITE_STATUS: {
                            updateOuterSatelliteInfo();
                        }
                        break;
                    }
                } catch (Throwable e) {
                    MegrezLogUtils.log(e);
                }
            }

        };

        private Handler handler;
        private TimerJob mGpsStatusListenerWatcher;

        public GpsStatusChangeDetector(Looper looper) {
            handler = new Handler(looper);

            // 卫星状态回调超过5分钟未更新时尝试重新注册
            mGpsStatusListenerWatcher = new TimerJob().setInterval(5 * 60 * 1000L).setRunnable(new Runnable() {
                @Override
                public void run() {
                    // The timestamp starts at 0, so a run with no callback ever received always
                    // triggers re-registration, subject to the 30 s throttle.
                    if (System.currentTimeMillis() - mLastGpsStatusUpdateTimestamp < 5 * 60 * 1000) {
                        return;
                    } else {
                        MegrezLogUtils.d(TAG + "timer invoke tryRegisterGpsStatus");
                        tryRegisterGpsStatus();
                    }
                }
            });

            mGpsStatusListenerWatcher.startAtNextInterval();
        }

        @SuppressLint("MissingPermission")
        public void tryRegisterGpsStatus() {
            // At most one attempt per 30 s. The time is recorded before trying, so a failed
            // attempt also counts toward the throttle, and a permission error is swallowed here.
            if (System.currentTimeMillis() - mLastRegisterGpsTime < 30 * 1000) {
                return;
            }

            mLastRegisterGpsTime = System.currentTimeMillis();
            try {
                doRegisterGpsStatus();
            } catch (PermissionLoseException e) {
            }
            MegrezLogUtils.d(TAG + "tryRegisterGpsStatus ok");
        }

        private void doRegisterGpsStatus() throws PermissionLoseException {
            try {
                // Removing first keeps a single registration of the listener when re-registering.
                mLocationManager.removeGpsStatusListener(mGpsStatusListener);
            } catch (Throwable e) {
                MegrezLogUtils.log(e);
            }

            try {
                mLocationManager.addGpsStatusListener(mGpsStatusListener);
            } catch (SecurityException e) {
                MegrezLogUtils.log(e);
                throw new PermissionLoseException();
            } catch (Throwable e) {
                MegrezLogUtils.log(e);
            }
        }

        // GPS卫星监听器的最后更新时间
        private long mLastGpsStatusUpdateTimestamp = 0;
        // GPS卫星监听器最后的注册时间
        private long mLastRegisterGpsTime = 0;

        public void notifyNewLocation(Location location) {
            // If a status callback arrived within the last 6 s, nothing is done; otherwise fixes
            // arriving without status callbacks trigger a throttled re-registration.
            if (System.currentTimeMillis() - mLastGpsStatusUpdateTimestamp < 6 * 1000L) {
                return;
            }
            MegrezLogUtils.d(TAG + "notifyNewLocation invoke register gps status");
            tryRegisterGpsStatus();
        }

        private void updateOuterSatelliteInfo() {
            // Runs the enclosing detector's decision and notification logic.
            updateSatelliteInfo();
        }

    }

    @Override
    protected String getTags() {
        return TAG;
    }
}
