/*
 * Public entry point for running Megrez. start reports the start event, requests inertial updates
 * from SensorAPI with a shared listener and starts a one-second timer; stop reverses these steps.
 * The listener keeps the latest inertial fix in a static field, which getCurrentLocation and
 * getAltitude read and the timer forwards to the dispatcher each second for logging. Apart from
 * the error-listener pair and test, each public call returns early when MegrezInit reports not
 * ready.
 */
package com.meituan.android.common.locate.megrez;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.TimerJob;

public class MegrezManager {

    public static final String TAG = "MegrezManager ";

    private static InertialLocation sCurrentInertLocation;

    public static void addMegrezErrorListener(Object listener) {
        SensorAPI.Debug.addMegrezErrorListener(listener);
    }

    public static void removeMegrezErrorListener(Object listener) {
        SensorAPI.Debug.removeMegrezErrorListener(listener);
    }

    public synchronized static boolean isReady() {
        return MegrezInit.isReady();
    }

    @SuppressWarnings("unused")
    public synchronized static void test() {
        final Location location = new Location("inert");
        location.setLatitude(50.);
        location.setLongitude(50.);
        location.setBearing(0);

        start(location, 0, 1);

        FakeMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                stop("GPS NOTL");
            }
        }, 30000);
    }

    public synchronized static boolean start(Location location, double heading, int motion) {
        if (!isReady()) {
            return false;
        }

        LogUtils.d(TAG + "start");
        // Dispatched before the request, so the log manager flushes buffered GPS and writes the
        // start record even if requestUpdate fails.
        MegrezEventDispatcher.getInstance().onMegrezStart(location, heading, motion);
        boolean scope = false;
        // Passed straight into RequestConfig: scope false, timeout 500, and a start location built
        // from the caller's fix with a trailing 0.
        long timeout = 500;
        RequestConfig.StartLocation startLocation = new RequestConfig.StartLocation(location, heading, motion, 0);
        RequestConfig config = new RequestConfig(scope, timeout, startLocation);
        boolean isStart = SensorAPI.getInstance().requestUpdate(config, requestListener);
        LogUtils.d(TAG + "start" + isStart);
        // The timer starts whatever requestUpdate returned.
        sMegrezRunningRecordJob.start();
        return isStart;
    }

    public synchronized static boolean stop(String reason) {
        if (!isReady()) {
            return false;
        }

        MegrezEventDispatcher.getInstance().onMegrezStop(reason);

        SensorAPI.getInstance().removeUpdate(requestListener);
        // Cleared so that getCurrentLocation and getAltitude stop returning the last fix of the
        // run.
        sCurrentInertLocation = null;
        sMegrezRunningRecordJob.stop();
        // True whenever the module is ready, whether or not a request was active.
        return true;
    }

    public synchronized static InertialLocation getCurrentLocation() {
        if (!isReady()) {
            return null;
        }
        LogUtils.d(TAG + "getCurrentLocation");
        return sCurrentInertLocation;
    }

    public static void onPassiveGpsGot(Location loc) {
        if (!isReady()) {
            return;
        }

        // loc must be non-null here, since it is dereferenced for the debug message.
        LogUtils.d(TAG + "onPassiveGpsGot:" + loc.getLatitude() + "," + loc.getLongitude());
        MegrezEventDispatcher.getInstance().onPassiveGpsGot(loc);
    }

    public static float getAltitude() {
        if (!isReady()) {
            return 0;
        }

        // 0 stands for both not-ready and no fix yet, so it cannot be told apart from a real
        // altitude of 0.
        if (sCurrentInertLocation == null) {
            return 0;
        }

        float altitude = (float) sCurrentInertLocation.getAltitude();
        LogUtils.d(TAG + "getAltitude:" + altitude);
        return altitude;
    }

    private static RequestListener requestListener = new RequestListener() {

        @Override
        public void onPdrStart() {
            LogUtils.d(TAG + "onPdrStart");
        }

        @Override
        public void onPdrStop() {
            LogUtils.d(TAG + "onPdrStop");
        }

        @Override
        public void onDataReceive(InertialLocation inertialLocation) {
            // Null updates are ignored, which keeps the previous fix.
            if (inertialLocation == null) {
                return;
            }
            LogUtils.d(TAG + "onDataReceive:" + inertialLocation.getLatitude() + "," + inertialLocation.getLongtitude());
            sCurrentInertLocation = inertialLocation;
        }

        @Override
        public void onInnerErrorHappend(int code) {
            // Forwarded to the dispatcher; the log manager's handler ignores it.
            MegrezEventDispatcher.getInstance().onInnerErrorHappend(code);
        }

    };

    /**
     * Built at class load on the FakeMainThread looper; every 1000 ms it passes the current fix,
     * or null before any update, to the dispatcher.
     */
    private static TimerJob sMegrezRunningRecordJob = new TimerJob(FakeMainThread.getInstance().getLooper())
            .setRunnable(new Runnable() {
                @Override
                public void run() {
                    MegrezEventDispatcher.getInstance().onRunningPerSecond(getCurrentLocation());
                }
            })
            .setInterval(1000);
}
