/*
 * Runs a one-shot fast location at startup. A single instance, created by build, wraps a
 * FullSpeedNetProvider and hands the provider and the master locator the same LocationEventHub.
 * Raw network responses, built locations and failures arrive through that hub, are turned into
 * MtLocation by notifyLocation, and are passed to the master locator. The outcome is folded into
 * the static flags sLocated and sRetry by setResult. start issues the request under a non-blocking
 * lock, and stop tears everything down and records timing metrics. Diagnostic messages pile up in
 * sFailedBuff through log and are flushed as the "exception" metric when stop runs.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocatorImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.platform.babel.TimeMonitorContainer;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.FullSpeedNetProvider;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.uuid.DeviceUuid;
import com.meituan.uuid.UuidListener;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;

public class FullSpeedLocator {

    public static final String TAG = "fslocator:";

    /**
     * Created at most once by build using double-checked locking; volatile so that other threads
     * see the finished object.
     */
    private static volatile FullSpeedLocator sInstance;

    /**
     * Once true, setResult returns early, so the outcome sticks and start no longer asks the
     * provider for a location.
     */
    private static volatile boolean sLocated = false;

    /**
     * Copied from start's isTrigger; when true, later start calls return at once, and a failure
     * passed to setResult marks the locator as located.
     */
    private static volatile boolean sRetry = false;

    private static volatile LocationInfo sCachedLocationInfo;

    private static volatile MtLocationInfo sCachedMtLocationInfo;

    /**
     * Text of the first non-empty network response; updateLocationStream ignores any further
     * content while this is set, and destroy clears it.
     */
    private static volatile String netRawLocation;

    private static volatile Location mtLocation;

    /**
     * Set by the first stop that gets past the enable check, so teardown and metric recording run
     * once while the flag stays set.
     */
    public volatile static boolean sDelivered = false;
    /**
     * Non-fair lock taken with tryLock in start, so a concurrent caller skips the attempt instead
     * of waiting.
     */
    private static ReentrantLock sLockFullSpeedLocating = new ReentrantLock(false);
    public static ReentrantLock sLockFullSpeedDelivering = new ReentrantLock(false);

    private MasterLocatorImpl masterLocator;

    /**
     * Messages joined with a "|" prefix; cleanLog records them as the "exception" metric and then
     * empties the buffer.
     */
    private static StringBuilder sFailedBuff = new StringBuilder();

    /**
     * The arguments only matter on the first call; later calls return the existing instance and
     * ignore whatever they pass.
     */
    public static FullSpeedLocator build(MasterLocatorImpl masterLocator, int count, String url, int retryDelay, OkHttpClient okHttpClient) {
        if (null == sInstance) {
            synchronized (FullSpeedLocator.class) {
                if (null == sInstance) {
                    sInstance = new FullSpeedLocator(masterLocator, count, url, retryDelay, okHttpClient);
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns null until build has run.
     */
    public static FullSpeedLocator get() {
        return sInstance;
    }

    public static boolean isLocated() {
        return sLocated;
    }

    public static MtLocationInfo getCachedMtLocation() {
        return sCachedMtLocationInfo;
    }

    public static LocationInfo getCachedLocation() {
        return sCachedLocationInfo;
    }

    public static Location getLocation() {
        return mtLocation;
    }

    public static String getRawLocation() {
        return netRawLocation;
    }

    /**
     * Worked cases: result true sets sLocated; false with sRetry true also sets it, treating the
     * failure as final; false with sRetry false leaves it false. Once sLocated is true, any call
     * changes nothing.
     */
    static void setResult(boolean result) {
        if (sLocated) {
            return;
        }
        if (result) {
            sLocated = true;
        } else {
            if (sRetry) {
                sLocated = true;
            } else {
                sLocated = false;
            }
        }
    }

    /**
     * mLocationHub is already set here even though it is declared lower down, because field
     * initialisers run before the constructor body. If anything throws, the error is only logged,
     * and mNetProvider or masterLocator may stay null.
     */
    private FullSpeedLocator(MasterLocatorImpl masterLocator, int count, String url, int retryDelay, OkHttpClient okHttpClient) {
        try {
            mNetProvider = new FullSpeedNetProvider(count, url, retryDelay, okHttpClient, mLocationHub);
            this.masterLocator = masterLocator;
            this.masterLocator.setFastLocator(mLocationHub);
        } catch (Throwable e) {
            log("init" + e.getMessage());
        }
    }

    /**
     * elapsedRealtime of the last start that passed the enable check; passed on to the master
     * locator with each location.
     */
    private long mStartTimeStamp;

    private LocationEventHub mLocationHub = new LocationEventHub() {
        @SuppressWarnings("unchecked")
        @Override
        public <L> void updateCache(L object) {
            // MtLocationInfo is tested before LocationInfo, and each type goes into its own static
            // cache read by the getters and by start.
            if (object instanceof MtLocationInfo) {
                sCachedMtLocationInfo = (MtLocationInfo) object;
            } else if (object instanceof LocationInfo) {
                sCachedLocationInfo = (LocationInfo) object;
            } else {
                LogUtils.d("Failed to update cache");
            }
        }

        @Override
        public void locateEvent(MtLocation location) {
            if (null != location) {
                setResult(FullSpeedLocator.this.notifyLocation(location));
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> void updateLocationStream(T content, boolean isFail) {
            // Only the first response is processed; once netRawLocation is non-empty, every later
            // stream is dropped.
            if (!TextUtils.isEmpty(netRawLocation)) {
                return;
            }
            if (null != content) {
                try {
                    TimeMonitorContainer.getInstance().getTimeMonitor("locate_startup_perf").record("returnlocation", String.valueOf(System.currentTimeMillis()));
                    if (content instanceof ResponseBody) {
                        // Reading string() consumes the body, so the text is kept in
                        // netRawLocation rather than read again.
                        netRawLocation = ((ResponseBody) content).string();
                    } else if (content instanceof okhttp3.ResponseBody) {
                        netRawLocation = ((okhttp3.ResponseBody) content).string();
                    }
                    // If content is neither body type, netRawLocation stays null, notifyLocation
                    // returns false and the attempt counts as failed.
                    setResult(FullSpeedLocator.this.notifyLocation(netRawLocation));
                } catch (Throwable e) {
                    log("updateLocationStream" + e.getMessage());
                    setResult(false);
                }
            }
        }

        @Override
        public void onFailure() {
            setResult(false);
        }
    };

    private FullSpeedNetProvider mNetProvider;

    /**
     * Null or empty messages are skipped; log("netx") appends "|netx".
     */
    public static void log(String log) {
        if (!TextUtils.isEmpty(log)) {
            try {
                sFailedBuff.append("|" + log);
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }
    }

    private static void cleanLog() {
        if (sFailedBuff != null) {
            TimeMonitorContainer.getInstance()
                    .getTimeMonitor("locate_startup_perf")
                    .record("exception", sFailedBuff.toString());
            int length = sFailedBuff.length();
            sFailedBuff.delete(0, length);
        }
    }

    public interface MtLocationBuilder<T> {
        MtLocation build(T rawContent);
    }

    /**
     * Permission, location-service and Wi-Fi scan states are logged before the lock is taken. If
     * another thread holds the lock, the call does nothing. A cached MtLocationInfo from an
     * earlier updateCache is delivered right after the request is issued, without waiting for the
     * network.
     */
    public void start(Context context, boolean isTrigger) {
        LogUtils.d(TAG + "start." + "sEnableFastLocate=" + LocationUtils.sEnableFastLocate);
        if (!LocationUtils.sEnableFastLocate) {
            return;
        }
        mStartTimeStamp = SystemClock.elapsedRealtime();
        String pLog = LocationUtils.checkPermissions(context);
        log(pLog);
        String sLog = LocationUtils.checkLocationServiceStatus(context);
        log(sLog);
        log(String.valueOf(LocationUtils.checkWifiScanStatus(context)));
        if (sLockFullSpeedLocating.tryLock()) {
            if (sRetry) {
                // The lock is already held here, so it must be released before the early return or
                // later start calls would never get it.
                sLockFullSpeedLocating.unlock();
                return;
            }
            // Set before the request goes out, so a failure reported during this attempt already
            // counts as final when isTrigger is true.
            sRetry = isTrigger;
            try {
                if (!sLocated) {
                    if (null != mNetProvider) {
                        mNetProvider.require();
                    } else {
                        log("netx");
                        setResult(false);
                    }
                    if (null != sCachedMtLocationInfo) {
                        setResult(notifyLocation(sCachedMtLocationInfo.location));
                    }
                }
            } catch (Throwable e) {
                log("start" + e.getMessage());
                setResult(false);
            }
            sLockFullSpeedLocating.unlock();
        }
    }

    /**
     * The order is teardown first, then the "result" and "arrivaltime" metrics, then a posted task
     * that prints once the uuid callback fires, and finally cleanLog.
     */
    public void stop(boolean success, long timestamp) {
        LogUtils.d(TAG + "stop." + "sEnableFastLocate=" + LocationUtils.sEnableFastLocate);
        if (!LocationUtils.sEnableFastLocate) {
            return;
        }
        if (!sDelivered) {
            sDelivered = true;
            destroy();
            try {
                TimeMonitorContainer.getInstance()
                        .getTimeMonitor("locate_startup_perf")
                        .record("result",
                                success ? "ok" : "fail");
                TimeMonitorContainer.getInstance()
                        .getTimeMonitor("locate_startup_perf")
                        .record("arrivaltime", String.valueOf(timestamp));
                // Printing waits for the DeviceUuid.getUuid callback, so that a non-empty uuid is recorded as
                // "location_type" before print.
                FakeMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        DeviceUuid.getInstance().getUuid(ContextProvider.getContext(), new UuidListener() {
                            @Override
                            public void notify(Context context, String uuid) {
                                try {
                                    if (!TextUtils.isEmpty(uuid)) {
                                        TimeMonitorContainer.getInstance()
                                                .getTimeMonitor("locate_startup_perf")
                                                .record("location_type", uuid);
                                    }
                                    TimeMonitorContainer.getInstance().print("locate_startup_perf");
                                } catch (Throwable e) {
                                    LogUtils.log(e);
                                }
                            }
                        });
                    }
                });
                // Runs in this call without waiting for the posted print task.
                cleanLog();
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }
        }
    }

    /**
     * Releases the provider and clears the caches and the master locator reference. After this,
     * notifyLocation calls end in its catch block and return false.
     */
    private void destroy() {
        try {
            if (null != mNetProvider) {
                mNetProvider.release();
                mNetProvider = null;
            }

            mtLocation = null;
            netRawLocation = null;
            sCachedMtLocationInfo = null;
            sCachedLocationInfo = null;
            masterLocator = null;
        } catch (Throwable e) {
            log("stop" + e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private <D> boolean notifyLocation(D data) {
        if (null == data) {
            return false;
        }
        MtLocation location;

        try {
            if (String.class.isInstance(data)) {
                location = mNetProvider.build((String) data);
            } else if (MtLocation.class.getCanonicalName().equals(data.getClass().getCanonicalName())) {
                location = (MtLocation) data;
            } else {
                return false;
            }

            if (null == location) {
                return false;
            }
            masterLocator.notifyLocation(location, mStartTimeStamp, mLocationHub);
        } catch (Throwable e) {
            log("notifyLocation" + e.getMessage());
            return false;
        }
        return LocationUtils.isValidLatLon(location);
    }

    public FullSpeedNetProvider getNetProvider() {
        return mNetProvider;
    }

    /**
     * Callbacks shared by the net provider and the master locator; every result path ends in
     * setResult.
     */
    public interface LocationEventHub {
        <L> void updateCache(L object);

        void locateEvent(MtLocation location);

        <T> void updateLocationStream(T content, boolean isFail);

        void onFailure();
    }
}
