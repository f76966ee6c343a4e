/*
 * Starts inertial positioning only while GPS is lost. While the request is active, it listens for
 * GPS status and remembers the last valid fix and the last non-zero speed. On loss, it builds a
 * start position from that fix and starts the real request and the report timer. On regain, or on
 * stop or error, it tears both down. isMegrezStarted tracks whether that inner request is running,
 * separately from the base class's own started flag.
 */
package com.meituan.android.common.locate.megrez.library.request;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.gps.GpsDetectorProvider;
import com.meituan.android.common.locate.megrez.library.gps.GpsStatusListener;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.android.common.locate.megrez.library.utils.Utils;

public class GpsDriveRequestWrapper extends BaseRequestWrapper{
    private static String TAG = "GpsDriveRequestWrapper ";
    private boolean isMegrezStarted = false;
    /**
     * The last fix accepted by Utils.isValidInertStartLocation; it is cleared after it is used so
     * that it is never used twice.
     */
    private Location mLastAvailLocation;
    /**
     * The last non-zero GPS speed. It can come from a different fix than mLastAvailLocation.
     */
    private double mLastAvailSpeed;
    private GpsStatusListener mGpsListener = new GpsStatusListener() {
        @Override
        public void onGpsLost() {
            // A second loss event while inertial positioning runs is ignored.
            if(isMegrezStarted){
                MegrezLogUtils.d(TAG + "onGpsLost megrez has started.not continue");
                return;
            }

            if(mLastAvailLocation == null){
                MegrezLogUtils.d(TAG + "mLastAvailLocation NULL,not continue");
                return;
            }

            if(!Utils.isValidInertStartLocation(mLastAvailLocation)){
                return;
            }

            RequestConfig requestConfig = buildStartLocationConfig(mLastAvailLocation, mLastAvailSpeed);
            if(requestConfig == null){
                MegrezLogUtils.d(TAG + "not valid requestConfig");
                return;
            }

            // The start location is stored into the config before the real request starts, so the
            // controller sees it.
            refreshCurrentRequestConfig(requestConfig);
            tryStartMegrezRequest();
            // The flag is set after tryStartMegrezRequest, because that method returns early when
            // the flag is already true.
            isMegrezStarted = true;
            mLastAvailLocation = null;
            mLastAvailSpeed = 0;
        }

        @Override
        public void onGpsGot() {
            // GPS regained: inertial positioning stops. The next loss needs a fresh valid fix,
            // because the old one was cleared on start.
            MegrezLogUtils.d(TAG + "onGpsGot");
            if(!isMegrezStarted){
                MegrezLogUtils.d(TAG + "onGpsLost megrez NOT started.not continue");
                return;
            }

            isMegrezStarted = false;
            stopRealMegrezRequest();
            stopReportOut();
        }

        @Override
        public void onNewGpsLocationGot(Location location) {
            // Every fix updates the remembered state, including fixes that arrive while inertial
            // positioning is running.
            updateLastAvailGpsLocation(location);
        }
    };

    public GpsDriveRequestWrapper(MegrezRequestController controller, RequestListener listener, RequestConfig requestConfig) {
        super(controller, listener, requestConfig);
    }

    private void tryStartMegrezRequest(){
        MegrezLogUtils.d(TAG + "startRealMegrezRequest");
        if(isMegrezStarted){
            return;
        }

        startRealMegrezRequest();
        startReportOut();
        MegrezLogUtils.d(TAG + "start request ok");
    }

    private void tryStopMegrezRequest(){
        if(!isMegrezStarted){
            return;
        }

        isMegrezStarted = false;
        stopRealMegrezRequest();
        stopReportOut();
    }

    private void updateLastAvailGpsLocation(Location location){
        if(location == null){
            return;
        }

        // A speed of zero, or a missing speed, keeps the previous value.
        if(location.hasSpeed() && location.getSpeed() != 0){
            mLastAvailSpeed = location.getSpeed();
            MegrezLogUtils.d(TAG + "is valid speed" + mLastAvailSpeed);
        }

        if(Utils.isValidInertStartLocation(location)){
            MegrezLogUtils.d(TAG + "is valid tryStart loc,recordit");
            mLastAvailLocation = location;
        }
    }

    @Override
    public void onStart() {
        // Only the GPS listener is registered here. The real request waits for a GPS loss.
        GpsDetectorProvider.getInstance().addGpsStatusListener(mGpsListener);
    }

    @Override
    protected void onError(int errCode) {
        tryStopMegrezRequest();
    }

    @Override
    public void onStop() {
        GpsDetectorProvider.getInstance().removeGpsStatusListener(mGpsListener);
        // The listener is removed before teardown, so no GPS event can restart the request during
        // stop.
        tryStopMegrezRequest();
    }

    private RequestConfig buildStartLocationConfig(Location gpsLoc, double speed){
        if(gpsLoc == null){
            return null;
        }

        if(!Utils.isValidInertStartLocation(gpsLoc)){
            return null;
        }

        // The current config object is modified in place and returned, so the same instance gets
        // the new start location.
        RequestConfig config = getRequestConfig();
        RequestConfig.StartLocation startLocation = new RequestConfig.StartLocation();
        startLocation.setLatitude(gpsLoc.getLatitude());
        startLocation.setLongitude(gpsLoc.getLongitude());
        startLocation.setSpeed(speed);

        float bearing = gpsLoc.getBearing();
        // Converts a 0–360 bearing to the range -180 to 180. For example, 270 becomes -90, while
        // 180 stays 180.
        bearing = bearing > 180 ? bearing - 360f : bearing;

        startLocation.setHeading(bearing);
        // Every start uses a fixed cep of 1.0 instead of the fix's own accuracy.
        startLocation.setCep(1.0);
        MegrezLogUtils.d(TAG + "build tryStart loc" + gpsLoc.getAltitude() + "," + gpsLoc.getLongitude());

        config.setStartLocation(startLocation);
        return config;
    }
}
