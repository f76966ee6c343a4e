/*
 * Wraps MegrezManager's inertial positioning behind the InertialEngine interface.
 * startWithLocation seeds MegrezManager with a start fix and heading, registers an error listener
 * and posts message 1. The handler then asks for a location every 5 seconds while running and
 * passes each one, turned into an android Location with extras, to the Callback2 given to
 * setCallback. Error code 1, whether reported by ErrorProvider or flagged on a polled location,
 * asks the InertialLocator to stop with reason "InvalidTimestamp". stop clears running, stops
 * MegrezManager, cancels pending polls and removes the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class InertialNavigator implements InertialEngine {


    /**
     * Wall-clock time of the start fix and the elapsedRealtime of the start call, combined in
     * buildLocation to timestamp later locations.
     */
    private long startTime = 0;
    private long startElapsedTime = 0;
    private PowerManager powerManager;
    private InertialLocator callback;
    private boolean running = false;
    private Callback2 listener;


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //仍在运行时，5秒后再次推送位置
                if (running == true) {
                    // Rescheduling comes before the fetch, so a poll that returns early does not
                    // end the cycle; stop clears running and removes queued messages to end it.
                    sendEmptyMessageDelayed(1, 5000);
                }
                retrieveAndSendLocation();
            }
        }
    };

    /**
     * setCallback must have been called first, because listener is used without a null check.
     */
    public void retrieveAndSendLocation() {
        LogUtils.d("MegrezInertialNav retriveAndSendLocation");
        InertialLocation curLocation = MegrezManager.getCurrentLocation();
        if (curLocation == null) {
            LogUtils.d("MegrezInertialNav retriveAndSendLocation GET null location");
            return;
        }
        // Only exception reason 1 stops the engine; for other reasons the location is skipped and
        // polling goes on.
        if (curLocation.isExceptionHappend()) {
            LogUtils.d("MegrezInertialNav detected exception happend,now stop");
            if (curLocation.getExceptionReason() == 1) {
                callback.stopInertial("InvalidTimestamp");
            }
            return;
        }
        Location mlocation = buildLocation(curLocation);
        LogUtils.d("MegrezInertialNav retriveAndSendLocation get location:" + curLocation.getLatitude() + "," + curLocation.getLongtitude());
        listener.onInertialLocation(mlocation);
    }

    public Location buildLocation(InertialLocation curLocation) {
        Location mlocation = new Location("inert");
        mlocation.setLatitude(curLocation.getLatitude());
        mlocation.setLongitude(curLocation.getLongtitude());

        // 高度为0时，高度默认为-1000
        if (MegrezManager.getAltitude() == 0.0f) {
            mlocation.setAltitude(-1000.0f);
        } else {
            mlocation.setAltitude(MegrezManager.getAltitude());
        }

        LogUtils.d("MegrezInertialNav buildResultLocation:" + curLocation.getLatitude() + "," + curLocation.getLongtitude() + "alt:" + mlocation.getAltitude());
        Bundle bundle = new Bundle();
        try{
            // Example: a start fix at time 1000000 with startElapsedTime 50000, read at
            // elapsedRealtime 65000, gives time 1015000.
            bundle.putLong("time", startTime + SystemClock.elapsedRealtime() - startElapsedTime);
            // stepCount is only ever set to 0 in this class.
            bundle.putInt("step_count", stepCount);
            bundle.putFloatArray("magVector", new float[]{0f, 0f, 0f});
            bundle.putInt("magAccuracy", 0);
            bundle.putBoolean("isScreenOn", powerManager.isScreenOn());
            bundle.putInt("phonePose", 100);
            mlocation.setExtras(bundle);
        }catch(Throwable t){
            LogUtils.log(t);
        }
        return mlocation;
    }

    public InertialNavigator(Context appContext, InertialLocator locator) {
        powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        callback = locator;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    private int stepCount;

    @Override
    public boolean startWithLocation(Location location) {
        // A second start while running returns false and keeps the first run's start time and
        // registrations.
        if (running) {
            return false;
        }
        running = true;
        LogUtils.d("MegrezInertialNav start");
        startTime = location.getTime();
        startElapsedTime = SystemClock.elapsedRealtime();
        stepCount = 0;
        // Without a bearing the heading passed to MegrezManager stays 0.
        double direction = 0;

        if (location.hasBearing()) {
            direction = location.getBearing();
            // A bearing above 180 is replaced by the bearing minus 360. For example, 270 becomes
            // -90.
            if (direction > 180)
                direction = direction - 360;
        } else {
            LogUtils.d("MegrezInertialNav error happen :heading has not set");
        }
        boolean startSucc = MegrezManager.start(location, direction, 1);
        // The error listener is registered whether or not MegrezManager started, but polling
        // starts only on success.
        ErrorProvider.addListener(errorListener);
        if (!startSucc) {
            LogUtils.d("MegrezInertialNav start failed exception," + startSucc);
        } else {
            handler.sendEmptyMessage(1);
        }
        return startSucc;
    }

    /**
     * Field initializers run before the constructor body, so the listener exists before any start
     * call.
     */
    private ErrorProvider.ErrorHappenListener errorListener = new ErrorProvider.ErrorHappenListener() {
        @Override
        public void onNewErrorHappended(int exception) {
            if (exception == 1) {
                callback.stopInertial("InvalidTimestamp");
            }
        }
    };

    @Override
    public void stop(String reason) {
        // Calls while not running return at once, so stop can be called repeatedly.
        if (!running) {
            return;
        }
        running = false;

        // MegrezManager.stop runs while this log message is built, so its effect does not depend
        // on logging.
        LogUtils.d("MegrezInertialNav stop：" + MegrezManager.stop(reason));
        handler.removeMessages(1);
        ErrorProvider.removeListener(errorListener);
    }

    @Override
    public void setCallback(InertialEngine.Callback2 callback2) {
        this.listener = callback2;
    }
}
