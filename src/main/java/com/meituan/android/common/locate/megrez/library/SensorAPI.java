/*
 * Public entry point: a static init creates the Engine, checks sensor hardware and the native
 * library state, initializes the native engine and the GPS provider, and only then creates the
 * SensorAPI singleton. setSoLoadReadyState(true, ...) must be called before init, or init throws
 * SoNotReadyException. getInstance returns null until init succeeds. Update requests are validated
 * and then stored in a RequestManager. The nested Debug class exposes hooks for logging, error
 * listeners, sensor configs and GNSS model values.
 */
package com.meituan.android.common.locate.megrez.library;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.gps.GpsDetectorProvider;
import com.meituan.android.common.locate.megrez.library.gps.algo.GNSSModelApply;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;
import com.meituan.android.common.locate.megrez.library.request.RequestManager;
import com.meituan.android.common.locate.megrez.library.sensor.Barometers;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.android.common.locate.megrez.library.sensor.SensorConfigProvider;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

/**
 * megrez sensor api class
 *
 * */
public class SensorAPI {

    private RequestManager requestManager = new RequestManager();

    /**
     * Set only through setSoLoadReadyState and mirrored into NativeStub through Engine.
     */
    private static boolean isSoLoadedOK = false;

    /**
     * Becomes true only at the end of a fully successful init.
     */
    private static boolean isInited = false;

    private static String SoLoadFailedMsg;

    private static SensorAPI sInstance;

    /**
     * init sensor module
     *
     * @param context the context
     * @param workLoop the looper to work on
     * @return true if the module is initialized
     * @throws UnsupportedHardwareException if some required sensors are not supported
     * @throws SoNotReadyException if the native library is not loaded or not complete
     */
    public synchronized static boolean init(Context context,Looper workLoop) throws UnsupportedHardwareException, SoNotReadyException {

        // After one success, later calls return true at once and skip every check.
        if (isInited ) {
            return true;
        }
        // The Engine exists even if a later step fails, and a retry reuses it because ensureInit
        // creates it only once.
        Engine.ensureInit(context,workLoop);
        Engine engine = Engine.getInstance();

        // Hardware is checked before the library state, so a device without the core sensors
        // throws UnsupportedHardwareException even when the library is not loaded.
        if (!engine.isCoreSensorAvailable()) {
            throw new UnsupportedHardwareException();
        }

        if (!isSoLoadedOK){
            // The message stored by setSoLoadReadyState is used when it is non-empty; otherwise
            // the fixed hint below is used.
            if (!TextUtils.isEmpty(SoLoadFailedMsg)) {
                throw new SoNotReadyException(SoLoadFailedMsg);
            }else {
                throw new SoNotReadyException("you should call method setSoHasLoadReady if you has load so dynamically");
            }
        }

        boolean initSuccess = false;
        try{
         // Any Throwable from native initialization is rethrown as SoNotReadyException.
         initSuccess = engine.initNativeEngine();
        }catch (Throwable t){
            throw new SoNotReadyException("ensureInit so not complete");
        }
        // A plain false leaves isInited false and sInstance unset, so a later init call runs every
        // step again.
        if(!initSuccess){
            return false;
        }

        GpsDetectorProvider.ensureInit(context,workLoop);
        sInstance = new SensorAPI();

        isInited = true;
        return true;
    }

    public static boolean isReady(){
        // Both conditions hold only after init has returned true.
        return isInited && sInstance != null;
    }


    /**
     * Those users who load so by themselves should call this method explicitly
     */
    public static void setSoLoadReadyState(boolean state,String msg){
        // The message is kept only to build the text of init's SoNotReadyException.
        isSoLoadedOK = state;
        Engine.setNativeSoLoadedState(state);
        SoLoadFailedMsg = msg;
    }

    public static SensorAPI getInstance() {
        return sInstance;
    }

    /**
     * request the sensor to update
     *
     * @param config   request config
     * @param listener request listener
     * @return true if success
     */

    public boolean requestUpdate(RequestConfig config, RequestListener listener) {
        // A null config, a null listener or a config failing checkValid returns false and adds
        // nothing.
        if (config == null) {
            MegrezLogUtils.d("exception:config null");
            return false;
        }

        if (listener == null) {
            MegrezLogUtils.d("exception:listener null");
            return false;
        }

        if (!config.checkValid()) {
            return false;
        }

        requestManager.add(config, listener);
        return true;

    }

    /**
     * remove update
     *
     * @param listener listener that need to remove
     * @return true if success
     */
    public boolean removeUpdate(RequestListener listener) {

        if (listener == null) {
            return false;
        }

        // True is returned only when the manager reports at least one removed entry.
        int removeCount = requestManager.remove(listener);

        return removeCount > 0;
    }

    /**
     * Private, so init is the only place an instance is created.
     */
    private SensorAPI() {

    }

    @Override
    public String toString(){
        return requestManager.toString();
    }

    public  float getAltitude(){

        return Barometers.getAltitude();
    }
    public static final int LAUNCH_MODE_AUTO = 1;

    public static final int LAUNCH_MODE_FORCE = 2;

    public static class UnsupportedHardwareException extends Exception {

    }

    public static class SoNotReadyException extends Exception{
        public SoNotReadyException(String msg){
            super(msg);
        }
    }
    /**
     * debug method
     */
    public static class Debug {
        public static void setLogEnable(boolean enable) {
            MegrezLogUtils.setLogEnable(enable);
        }

        public static String getInnerState(){
            // getInstance() is null until init succeeds, so call this only after init; the text is
            // the RequestManager's toString.
            return getInstance().toString();
        }

        public static int getMegrezSoVersion() {
            // Returns -1 when the library is not marked loaded or the native call throws.
            return NativeStub.getVersion();
        }

        public static void addMegrezLogListener(LogInfoProvider.Listener listener) {
            LogInfoProvider.addListener(listener);
        }

        public static void removeMegrezLogListener(LogInfoProvider.Listener listener) {
            LogInfoProvider.removeListener(listener);
        }

        public static SparseArray<SensorConfig> getSensorConfigs() {
            return SensorConfigProvider.getSensorConfigs();
        }

        /**
         * This overload returns ErrorProvider's result; the listener-typed overload below returns
         * nothing.
         */
        public static boolean addMegrezErrorListener(Object owner) {
            return ErrorProvider.addListener(owner);
        }

        public static void addMegrezErrorListener(ErrorProvider.ErrorHappenListener listener) {
            ErrorProvider.addListener(listener);
        }

        public static void removeMegrezErrorListener(Object owner) {
            ErrorProvider.removeListener(owner);
        }

        public static void addDebugLogHandler(MegrezLogUtils.LogHandler handler) {
            MegrezLogUtils.setLogHandler(handler);
        }

        public static void removeDebugLogHandler(){
            // Passing null as the handler removes whatever handler was set.
            MegrezLogUtils.setLogHandler(null);
        }

        public static GNSSModelApply.GNSSModelValue getGNSSModelValue(){
            return GNSSModelApply.getModelValue();
        }
    }

}
