/*
 * Holds the altitude last derived from a pressure reading, in a static field shared by every
 * caller. Its single listener converts each pressure event and stores the result, and
 * getAltitude() reads it.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 气压计的气压，高度
 */
public class Barometers {
    /**
     * Stays at DEFAULT_ALTITUDE until the first pressure event arrives.
     */
    private static float Altitude = -1000f;

    public static final float DEFAULT_ALTITUDE = -1000f;

    private static SensorEventListener BaroSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if(event==null){
                return;
            }
            if(event.sensor.getType()==Sensor.TYPE_PRESSURE){//气压计数据
                //气压值转高度
                Altitude = getAltitude(event.values[0]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static SensorEventListener getSensorEventListener(){
        return BaroSensorListener;
    }

    public static float getAltitude(){
        return Altitude;
    }

    //气压值转高度
    private static float getAltitude(float sea) {
        // Standard barometric formula on a reading in hPa: 1013.25 gives 0 m, and lower pressure
        // gives a higher altitude.
        return 44330 * (1 - (float)Math.pow(sea / 1013.25f, 0.190294951200485235));
    }
}
