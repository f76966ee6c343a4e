/*
 * Describes one sensor registration: the sensor's vendor and name, its sampling interval, the
 * derived sample rate, and whether readings are reported to native code.
 */
package com.meituan.android.common.locate.megrez.library.model;

import android.hardware.Sensor;

public class SensorConfig {
    public String vendor;
    public String name;
    public int interval;
    public long sample;
    public boolean isReportNative;

    public SensorConfig(int interval, Sensor sensor, boolean isReportNative){
        this.interval = interval;
        sample = getSensorSample(interval);
        this.vendor = sensor.getVendor();
        this.name = sensor.getName();
        this.isReportNative = isReportNative;
    }

    // interval in microseconds -> sample rate in Hz
    private static int getSensorSample(int interval) {
        // Interval is in microseconds. For example, 20000 µs gives 20000/1e6 = 0.02 s, so the rate
        // is 1/0.02 = 50 Hz. An interval of 0 divides to Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        return (int) (1.0 / ((float) interval / 1000000.0));
    }
}
