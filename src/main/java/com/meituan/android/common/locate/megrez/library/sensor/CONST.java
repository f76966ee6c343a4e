/*
 * Sensor type keys for the config map and for the arrays sent to NativeStub, separate from
 * Android's Sensor constants.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

public class CONST {
    public static final int SENSOR_TYPE_ACCELERATION = 0;
    public static final int SENSOR_TYPE_MAGNETIC = 1;
    public static final int SENSOR_TYPE_GYROSCOPE = 2;
    public static final int SENSOR_TYPE_BAROMETER = 3;
}
