/*
 * Wraps a SensorCore and the GPS detector provider in one process-wide instance, stamps every
 * start, stop and reset with seconds since boot, and forwards the work to SensorCore or to
 * NativeStub. ensureInit must run before getInstance, which returns null until then. Native calls
 * succeed only after setNativeSoLoadedState(true), because NativeStub checks that flag first.
 * getLocation reads from the native engine while the sensor core is started and from the GPS
 * provider otherwise, then adds error state and barometric altitude to the result.
 */
package com.meituan.android.common.locate.megrez.library;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.library.gps.AbsGpsDetector;
import com.meituan.android.common.locate.megrez.library.gps.GpsDetectorProvider;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.Barometers;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.android.common.locate.megrez.library.sensor.SensorCore;
import com.meituan.android.common.locate.megrez.library.sensor.SensorDataConsumer;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

/**
 * Engine class
 * engine is unique instance
 */

public class Engine {

    /**
     * Built in the constructor from the same context and looper; most instance methods delegate to
     * it.
     */
    private SensorCore sensorCore;

    private AbsGpsDetector passiveGpsLocProvider;
    private static final String TAG = "Engine";

    /**
     * Assigned only by ensureInit, so getInstance returns null before the first ensureInit call.
     */
    private static Engine sInstance;

    /**
     * Only the first call creates the instance; later calls ignore their context and looper
     * arguments.
     */
    public static void ensureInit(Context ctx,Looper looper) {
        if (sInstance == null) {
            sInstance = new Engine(ctx,looper);
        }
    }

    public static Engine getInstance() {
        return sInstance;
    }

    public boolean isEngineStarted(){
        return sensorCore.isStarted();
    }

    public Engine(Context ctx, Looper looper) {
      sensorCore = new SensorCore(ctx,looper);
        // Initializing the GPS provider here lets getLocation use
        // GpsDetectorProvider.getInstance() as its fallback before the sensor core has started.
        GpsDetectorProvider.ensureInit(ctx,looper);
    }


    public static void setNativeSoLoadedState(boolean soState){
        // While this flag is false, the NativeStub wrappers return false or -1 without calling
        // native code.
        NativeStub.setNativeSoLoadedState(soState);
    }
    /**
     * Initialize native engine
     *
     * @return return whether init successful
     */
    public boolean initNativeEngine() {
        return initNativeEngine(getCurrentTimeInSecond());
    }

    /**
     * engine start work by start location
     *
     * @param location location
     * @param heading  heading
     * @param cep      cep
     * @param speed    speed
     * @return whether start work successful
     */
    public boolean start(Location location, double heading, double cep, double speed) {
        return start(location.getLatitude(), location.getLongitude(), location.getAltitude(), heading, cep, speed);
    }

    /**
     * engine start work by start location
     *
     * @param latitude  location latitude
     * @param longitude location longitude
     * @param altitude  location altitude
     * @param heading   location heading
     * @param cep       location cep
     * @param speed     location speed
     * @return whether start work successful
     */
    public boolean start(double latitude, double longitude, double altitude, double heading, double cep, double speed) {
        // InertialLocation takes cep before heading, which is the reverse of this method's
        // parameter order.
        MegrezLogUtils.d("Engine" + "start" + "lat" + latitude + "lng" + longitude + "heading" + heading + "speed" + speed);
        return sensorCore.start(getCurrentTimeInSecond(),
                new InertialLocation(latitude, longitude, altitude, cep, heading, speed));
    }


    /**
     * stop engine
     */
    public void stop() {
        sensorCore.stop(getCurrentTimeInSecond());
    }

    /**
     * get location
     *
     * @return InertialLocation
     */

    public InertialLocation getLocation() {
        // When the sensor core is not started, the GPS-derived location is returned as is and none
        // of the steps below apply.
        if (!sensorCore.isStarted()) {
            return GpsDetectorProvider.getInstance().getInertLocationByGps();
        }
        InertialLocation location = new InertialLocation();
        // The native side fills the passed object in place, and the boolean reports whether that
        // read succeeded.
        boolean getSucc = NativeStub.getLocation(location);
        if (!getSucc) {
            MegrezLogUtils.d("EnginegetLocation NOT OK!");
        }

        // The error flag and reason code are copied from ErrorProvider so the caller sees them
        // with the location.
        if (ErrorProvider.isExceptionHappend()) {
            location.setExceptionHappend(true);
            location.setExceptionReason(ErrorProvider.getReasonCode());
        }

        // A height of exactly 0.0 counts as missing and is replaced with the barometric altitude.
        if (location.getHeight() == 0.0){
            location.setHeight(Barometers.getAltitude());
        }

        // A failed native read returns null even though the object was annotated above.
        return getSucc ? location : null;
    }

    public boolean isCoreSensorAvailable(){
        return sensorCore.isCoreSensorAvailable();
    }
    public static int getNativeSoVersion(){
        return NativeStub.getVersion();
    }
    public void setMockMode(boolean isMockMode) {
        this.sensorCore.setMockMode(isMockMode);
    }

    public boolean initNativeEngine(double timeInSecond) {
        return sensorCore.initNativeEngine(timeInSecond);
    }

    /**
     * reset engine
     */
    public static boolean reset(){
        // This is static and does not need the instance; it returns false while the native library
        // is not marked loaded.
        return NativeStub.resetEngine(getCurrentTimeInSecond());
    }

    public static boolean reset(double time){
        return NativeStub.resetEngine(time);
    }

    public SensorDataConsumer getSensorDataConsumer() {
        return sensorCore.getSensorDataConsumer();
    }


    private static double getCurrentTimeInSecond() {
        // elapsedRealtime counts milliseconds since boot and is not affected by changes to the
        // wall clock; for example, 12345 ms becomes 12.345 s.
        return SystemClock.elapsedRealtime() / 1000.0;
    }

    /**
     * Unlike the other start overloads, the caller supplies the time, and the InertialLocation is
     * built directly from the Location.
     */
    public synchronized boolean start(double timeInSecond, Location location, double heading, double cep, double speed) {
        return sensorCore.start(timeInSecond,new InertialLocation(location, heading, cep, speed));
    }

}
