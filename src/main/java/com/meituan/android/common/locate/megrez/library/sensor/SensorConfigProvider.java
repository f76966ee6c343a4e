/*
 * Builds the sampling config for each sensor and, from those configs, how many samples make one
 * batch for the native engine. Configs and the batch size live in static fields. Each construction
 * therefore overwrites what the previous one set, and the static getters return the latest values.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import android.hardware.Sensor;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.model.SensorConfig;

public class SensorConfigProvider {
    private static SparseArray<SensorConfig> mSensorConfigs = new SparseArray<>();
    private static int NativeReportTimeInOneSecond = 5;
    private static int mNativeCacheReportSize;


    public SensorConfigProvider(Sensor mAccSensor, Sensor mGyroSensor, Sensor mMagSensor, Sensor mPressSensor){
        initSensorConfig(mAccSensor, mGyroSensor, mMagSensor, mPressSensor);
    }

    /**
     * Only sensors the device has get a config, so get() returns null for a missing one. Intervals
     * are in microseconds, and the barometer is the one sensor not reported natively.
     */
    private boolean initSensorConfig(Sensor mAccSensor, Sensor mGyroSensor, Sensor mMagSensor, Sensor mPressSensor){
        if(mAccSensor != null) {
            mSensorConfigs.put(CONST.SENSOR_TYPE_ACCELERATION, new SensorConfig(10000, mAccSensor, true));
        }

        if(mGyroSensor != null) {
            mSensorConfigs.put(CONST.SENSOR_TYPE_GYROSCOPE, new SensorConfig(10000, mGyroSensor, true));
        }
        
        if(mMagSensor != null) {
            mSensorConfigs.put(CONST.SENSOR_TYPE_MAGNETIC, new SensorConfig(20000, mMagSensor, true));
        }
        
        if(mPressSensor != null){
            mSensorConfigs.put(CONST.SENSOR_TYPE_BAROMETER, new SensorConfig(200000, mPressSensor, false));
        }
        
        calculateNativeReportParams();
        
        return true;
    }

    /**
     * Sums samples per second of the natively reported sensors, then divides by reports per
     * second. Example: accelerometer 100 + gyroscope 100 + magnetometer 50 = 250, and 250 / 5 = 50
     * samples per batch.
     */
    private void calculateNativeReportParams(){
        mNativeCacheReportSize = 0;
        
        for(int i = 0; i < mSensorConfigs.size(); i++){
            SensorConfig config = mSensorConfigs.valueAt(i);
            
            if(config.isReportNative){
                mNativeCacheReportSize += getSensorCacheCount(config.interval); 
            }
        }
        
        mNativeCacheReportSize /= NativeReportTimeInOneSecond;
       
    }
    
    public SensorConfig get(int sensorType){
        return mSensorConfigs.get(sensorType);
    }
    
    public static SparseArray<SensorConfig> getSensorConfigs(){
        return mSensorConfigs;
        
    }
    
    public static int getNativeReportSize(){
        return mNativeCacheReportSize;
    }
    
    public static int getNativeReportTimeInOneSecond(){
        return NativeReportTimeInOneSecond;
    }

    private static int getSensorCacheCount(long sampleInterval){
        // The float cast leaves 10000 us as about 0.00999999978 s; 1 divided by that is about
        // 100.0000002, which truncates to 100.
        double sample = (float)sampleInterval / 1E06; // us to s

        return (int)(1 / sample);
    }


}
