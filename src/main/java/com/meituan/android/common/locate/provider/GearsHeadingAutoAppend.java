/*
 * Fills in a location's direction from Megrez inertial heading while GPS is lost, when the
 * "gears_has_additional_info" config flag is on. onReceiveGpsLocation keeps the latest GPS fix
 * that has a bearing. onGpsLost starts SensorAPI updates seeded with that fix and its heading, and
 * each InertialLocation received is stored in currentInertLocation. appendMegrezInfo then writes
 * that heading into a caller's Location as a bearing. Updates stop when a new fix with a bearing
 * arrives, when the listener reports an internal error, or when a 15-minute timer fires.
 * hasStartMegrez, changed only in the two synchronized start and stop methods, keeps each session
 * from being started or stopped twice.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.meituan.android.common.locate.megrez.MegrezInit;
import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.TimerJob;

/**
 * GPS 丢失时用 Megrez 惯导的航向补充定位方向
 */
public class GearsHeadingAutoAppend {

    /**
     * 15 × 60 × 1000 = 900,000 ms, the longest one Megrez session may run.
     */
    private static final long WORKING_DURAION_TIME = 15 * 60 * 1000l;
    private Context context;
    private Location gpsLocation;
    private boolean hasStartMegrez;
    /**
     * Read in the constructor and read again in start(); while it is false, every public entry
     * point returns at once.
     */
    private boolean isModuleEnbale = false;

    /**
     * Runs on the FakeMainThread looper. The runnable stops the job itself as well, because
     * stopMegrezAppending returns early without stopping the timer when no session is marked as
     * started.
     */
    TimerJob mTimeout2StopJob = new TimerJob(
            FakeMainThread.getInstance().getLooper())
            .setInterval(WORKING_DURAION_TIME).setRunnable(new Runnable() {
                @Override
                public void run() {
                    stopMegrezAppending();
                    mTimeout2StopJob.stop();
                }
            });

    /**
     * Not cleared when updates stop, so after a restart appendMegrezInfo can use the previous
     * session's heading until the first new callback arrives.
     */
    InertialLocation currentInertLocation = null;

    private RequestListener listener = new RequestListener() {

        @Override
        public void onPdrStop() {
        }

        @Override
        public void onPdrStart() {
        }

        @Override
        public void onInnerErrorHappend(int errorCode) {
            // Any internal Megrez error ends the session; a later onGpsLost can start a new one.
            stopMegrezAppending();
        }

        @Override
        public void onDataReceive(InertialLocation location) {
            currentInertLocation = location;
        }
    };

    /**
     * Initializes Megrez early and reads the feature flag once.
     */
    public GearsHeadingAutoAppend(Context context) {
        this.context = context;
        MegrezInit.ensureInit(context);

        SharedPreferences preferences = ConfigCenter
                .getConfigSharePreference(context);
        isModuleEnbale = preferences.getBoolean(
                "gears_has_additional_info", false);
    }

    public void onReceiveGpsLocation(Location gpsLocation) {
        if (!isModuleEnbale) {
            return;
        }

        // Fixes without a bearing are ignored, so the stored seed always has a heading. A fix that
        // has one also ends a running session, since GPS can give direction again.
        if (gpsLocation.hasBearing()) {
            this.gpsLocation = gpsLocation;
            if (hasStartMegrez) {
                stopMegrezAppending();
            }
        }
    }

    public void onGpsLost() {
        if (!isModuleEnbale) {
            return;
        }
        startMegrezAppending();
    }

    /**
     * Only refreshes the feature flag; no updates are started here.
     */
    public void start() {
        SharedPreferences preferences = ConfigCenter
                .getConfigSharePreference(context);
        isModuleEnbale = preferences.getBoolean(
                "gears_has_additional_info", false);

        if (!isModuleEnbale) {
            return;
        }
    }

    public void stop() {
        if (!isModuleEnbale) {
            return;
        }
    }

    private synchronized void stopMegrezAppending() {
        if (!hasStartMegrez) {
            return;
        }
        mTimeout2StopJob.stop();
        hasStartMegrez = false;
        SensorAPI.getInstance().removeUpdate(listener);
    }

    /**
     * Needs an earlier GPS fix with a bearing. The timer starts before the request, and
     * hasStartMegrez is set only after requestUpdate returns. If anything throws, the flag stays
     * false, and the timer runs out and stops itself.
     */
    private synchronized void startMegrezAppending() {
        if (hasStartMegrez) {
            return;
        }
        if (gpsLocation == null || !gpsLocation.hasBearing()) {
            return;
        }
        mTimeout2StopJob.start();
        try {
            MegrezInit.ensureInit(context);
            double megrezHeading = convertBearing2MegrezHeading(gpsLocation
                    .getBearing());
            RequestConfig requestConfig = new RequestConfig();
            // Manual mode with one callback per 1000 ms, seeded with the last GPS fix and its
            // converted heading.
            requestConfig.setAutoMode(false);
            requestConfig.setCallbackInterval(1000l);
            requestConfig.setStartLocation(new RequestConfig.StartLocation(
                    gpsLocation, megrezHeading, 1, 0));
            SensorAPI.getInstance().requestUpdate(requestConfig, listener);
            hasStartMegrez = true;
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    public void appendMegrezInfo(Location location) {
        if (!isModuleEnbale) {
            return;
        }

        if (!hasStartMegrez) {
            return;
        }
        if (currentInertLocation == null) {
            return;
        }
        // Turns the -180 to 180 heading back into a 0 to 360 bearing before writing it into the
        // caller's Location.
        location.setBearing((float)convertMegrezHeading2Bearing(currentInertLocation.getHeading()));
    }

    /**
     * 将 0~360 的方位角转换成 Megrez 的 -180~180 航向
     *
     * @param bearing
     * @return heading
     */
    private static double convertBearing2MegrezHeading(double bearing) {
        // 90 stays 90; 270 becomes 0 - (360 - 270) = -90; exactly 180 becomes -180.
        if (bearing < 180) {
            return bearing;
        } else {
            return 0 - (360 - bearing);
        }
    }

    private static double convertMegrezHeading2Bearing(double megrezHeading) {
        // -90 becomes 360 + (-90) = 270; -180 becomes 180; 0 to 180 is returned unchanged.
        if (megrezHeading < 0) {
            return 360 + megrezHeading;
        }
        return megrezHeading;
    }
}
