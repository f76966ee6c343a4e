/*
 * Holds one sensor reading, with its type and values, and with its timestamp converted from
 * nanoseconds to seconds.
 */
package com.meituan.android.common.locate.megrez.library.model;

public class SensorData{
    // rawTimestamp/ 10^9
    public double timestamp;
    public int sensorType;
    public float[] data;
    public SensorData(double timestamp, int type, float[] data){
        // timestamp /= 10^9
        this.timestamp = timestamp * Math.pow(10, -9);
        this.sensorType = type;
        this.data = data;
    }

    public long getRawTimestamp(){
        // Multiplies back to nanoseconds and truncates. Because of double rounding, the result may
        // differ slightly from the original raw value.
        return (long) (timestamp * Math.pow(10, 9));
    }
}
