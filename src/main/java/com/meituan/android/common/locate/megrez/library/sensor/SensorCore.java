/*
 * Owns the device's motion and pressure sensors and the native engine's lifecycle. The constructor
 * looks up the sensors and builds their configs, and initNativeEngine passes the config keys and
 * values to NativeStub. start sets the native start location and registers the sensors with a
 * SensorDataConsumer that batches data into the engine. stop undoes this and resets the engine.
 * Events are delivered on the Looper given to the constructor, and the barometer can also run
 * alone to keep Barometers' altitude current.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.NativeStub;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

public class SensorCore {
    private Handler mHandler;
    
    /**
     * When set, start and stop skip registering and unregistering the sensor listeners.
     */
    private boolean isDataMockModeEnable = false;
    private boolean isSensorStarted = false;
    
    private Sensor mAccSensor;
    private Sensor mMagSensor;
    private Sensor mGyroSensor;
    private Sensor mPressureSensor;
    
    private SensorConfigProvider mConfigProvider;
    private SensorManager mSensorManager;
    private SensorDataConsumer mSensorDataConsumer;

    public SensorCore(Context mContext, Looper mLooper) {
        mHandler = new Handler(mLooper);
        // Missing sensors only yield null and are handled later; only a missing SensorManager
        // fails construction.
        mSensorManager = (SensorManager)(mContext.getSystemService(Context.SENSOR_SERVICE));
        if(mSensorManager == null){
            throw new RuntimeException("cannot obtain SensorManager Object");
        }
        mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mGyroSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mMagSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        mConfigProvider = new SensorConfigProvider(mAccSensor, mGyroSensor, mMagSensor, mPressureSensor);
        mSensorDataConsumer = new SensorDataConsumer();
    }

    public void setMockMode(boolean mockMode) {
        isDataMockModeEnable = mockMode;
    }

    public synchronized boolean initNativeEngine(double version){
        if(mConfigProvider == null)
            return false;
        
        // Reads the static map, which holds the configs of the most recently built provider.
        SparseArray<SensorConfig> configs = SensorConfigProvider.getSensorConfigs();
        
        if(configs == null) return false;
        
        // Parallel arrays: index i holds the CONST key and the sample value of the same config.
        int[] sensorTypes = new int[configs.size()];
        double[] sampleDensitys = new double[configs.size()];
        
        for(int i = 0; i < configs.size(); i++){
            int key = configs.keyAt(i);
            sensorTypes[i] = key;
            double sample = configs.get(key).sample;
            sampleDensitys[i] = sample;
        }
        
        int reportTimeInOneSecond = SensorConfigProvider.getNativeReportTimeInOneSecond();
        
        return NativeStub.initEngine(version, reportTimeInOneSecond, sensorTypes, sampleDensitys);
    }

    public synchronized boolean start(double startTime, InertialLocation startPoint) {
        // Clears any error left by an earlier run before new data can raise one.
        ErrorProvider.reset();
        MegrezLogUtils.d("sensorcore start"+startTime +" lat:"+startPoint.getLatitude()+" lng:"+startPoint.getLongtitude()
                +"heading"+startPoint.getHeading()+"cep"+startPoint.getCep()+"speed"+startPoint.getSpeed());
        boolean ret = true;
        
        // The native start location is set before the sensor check, so a device lacking a core
        // sensor returns false after this call and before any listener is registered.
        ret = NativeStub.setStartLocation(startTime, startPoint) && ret;
        
        if(!ret) return ret;

        if(!isCoreSensorAvailable()) return false;

        if(!isDataMockModeEnable){
            ret = registerSensor() && ret;
        }

        // Resets the consumer's cache and start-time filter; this also runs in mock mode.
        mSensorDataConsumer.onStart(startTime);
        isSensorStarted = true;
        
        return ret;
    }

    public synchronized void stop(double stopTime){
        // Unregisters the consumer from all sensors at once; the listener registered by
        // startBarometersAlone is a separate object and stays registered.
        if(!isDataMockModeEnable && mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorDataConsumer);
        }

        mSensorDataConsumer.onStop();

        NativeStub.resetEngine(stopTime);
        
        ErrorProvider.reset();
        
        isSensorStarted = false;
    }
    
    public boolean isStarted() {
        return isSensorStarted;
    }

    //单独启动气压计，按配置的间隔更新气压高度
    public boolean startBarometersAlone(){
        if(mPressureSensor == null){
            return false;
        }
        if(mSensorManager==null){
            return false;
        }
        // Registers Barometers' own listener at the barometer interval; that config exists
        // whenever mPressureSensor is non-null.
        mSensorManager.registerListener(Barometers.getSensorEventListener(), mPressureSensor, mConfigProvider.get(CONST.SENSOR_TYPE_BAROMETER).interval, mHandler);
        return true;
    }
    //关闭气压计
    public boolean stopBarometersAlone() {
        if(mPressureSensor == null){
            return false;
        }
        if (mSensorManager == null) {
            return false;
        }
        mSensorManager.unregisterListener(Barometers.getSensorEventListener());
        return true;
    }
    /**
     * Each get() below is guarded by its sensor's null check, matching SensorConfigProvider
     * creating configs only for present sensors. Intervals are passed as sampling periods in
     * microseconds. Returns true even when some sensors are absent.
     */
    private boolean registerSensor(){
        if(mSensorManager == null) return false;

        if(mAccSensor != null) {
            mSensorManager.registerListener(mSensorDataConsumer, mAccSensor, mConfigProvider.get(CONST.SENSOR_TYPE_ACCELERATION).interval, mHandler);
        }
        if(mGyroSensor != null) {
            mSensorManager.registerListener(mSensorDataConsumer, mGyroSensor, mConfigProvider.get(CONST.SENSOR_TYPE_GYROSCOPE).interval, mHandler);
        }
        if(mMagSensor != null) {
            mSensorManager.registerListener(mSensorDataConsumer, mMagSensor, mConfigProvider.get(CONST.SENSOR_TYPE_MAGNETIC).interval, mHandler);
        }
        // pressure sensor
        if(mPressureSensor != null){
            // Pressure events go through the consumer, which forwards them to Barometers, so the
            // altitude keeps updating while the engine runs.
            mSensorManager.registerListener(mSensorDataConsumer, mPressureSensor, mConfigProvider.get(CONST.SENSOR_TYPE_BAROMETER).interval, mHandler);
        }

        return true;
    }

    public SensorDataConsumer getSensorDataConsumer() {
        return mSensorDataConsumer;
    }

    /**
     * The barometer is optional; the accelerometer, gyroscope and magnetometer are all required
     * for start.
     */
    public boolean isCoreSensorAvailable(){
        return mGyroSensor != null
                && mAccSensor != null
                && mMagSensor != null;
    }

}
