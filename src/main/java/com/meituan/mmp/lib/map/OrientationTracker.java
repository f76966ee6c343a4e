/*
 * Shares one compass, built from the accelerometer and magnetometer, among map views through a
 * process-wide singleton with reference counting. acquire and relinquish change the count under
 * the instance lock. The first reference registers the sensor listener and the last one
 * unregisters it. Sensor callbacks only store the latest readings; the heading is computed in
 * degrees when getHeading is called.
 */
package com.meituan.mmp.lib.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.meituan.mmp.main.MMPEnvHelper;

class OrientationTracker {

    /**
     * Created lazily in getInstance; the constructor needs MMPEnvHelper's application context to
     * be available.
     */
    private static OrientationTracker instance;

    private int refCount;
    private boolean running;
    private Location location;
    private OrientationSensor sensor;

    private OrientationTracker() {
        location = null;
        running = false;
        refCount = 0;

        sensor = new OrientationSensor(MMPEnvHelper.getEnvInfo().getApplicationContext());
    }

    public static synchronized OrientationTracker getInstance() {
        if (instance == null) {
            instance = new OrientationTracker();
        }
        return instance;
    }

    /**
     * Example: π/2 gives 90. Azimuths from getOrientation lie in −π..π, so headings range from
     * −180 to 180.
     */
    public static float toDegrees(float radians) {
        return (float) (radians * 180f / Math.PI);
    }

    /**
     * Only the change from 0 to 1 starts sensing. This method has no lock of its own; acquire
     * supplies one.
     */
    public void retain() {
        refCount++;
        if (refCount == 1) {
            start();
        }
    }

    /**
     * Returns false and changes nothing when no reference is held, so the count never goes
     * negative.
     */
    public boolean releaseRef() {
        if (refCount == 0) {
            return false;
        }

        refCount--;
        if (refCount == 0) {
            stop();
        }

        return true;
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        sensor.unregister();
    }

    /**
     * running is set even when register fails because a sensor is missing; stop then calls
     * unregister, which returns early.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;

        sensor.register();
    }

    public synchronized void acquire() {
        retain();
    }

    public synchronized float getHeading() {
        return sensor.getAzimuth();
    }

    public synchronized void relinquish() {
        releaseRef();
    }

    private static class OrientationSensor {

        private SensorManager sensorManager;
        private Sensor accelerometer;
        private Sensor magnetometer;

        /**
         * Null until the matching sensor has reported once.
         */
        private float[] gravity;
        private float[] geomagnetic;
        /**
         * getRotationMatrix accepts a 9- or 16-element matrix.
         */
        private float[] rotationMatrix = new float[16];
        private float[] orientation = new float[3];

        private boolean registered = false;

        private SensorEventListener listener = new SensorEventListener() {

            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            public void onSensorChanged(SensorEvent event) {
                if (event == null) {
                    return;
                }

                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // Copied because the framework may reuse the event's array.
                    gravity = event.values.clone();
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    geomagnetic = event.values.clone();
                }
            }
        };

        public OrientationSensor(Context context) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        public boolean register() {
            if (registered) {
                return true;
            }

            if (accelerometer == null) {
                return false;
            }

            if (magnetometer == null) {
                return false;
            }

            if (accelerometer != null) {
                // 20000 is the sampling period in microseconds, about 50 Hz; both sensors feed the
                // same listener.
                sensorManager.registerListener(listener, accelerometer, 20000);
            }

            if (magnetometer != null) {
                sensorManager.registerListener(listener, magnetometer, 20000);
            }

            registered = true;
            return true;
        }

        public void unregister() {
            if (!registered) {
                return;
            }
            sensorManager.unregisterListener(listener);
            registered = false;
        }

        /**
         * Fails until both sensors have reported, or when getRotationMatrix rejects the readings.
         * On failure, orientation keeps its earlier values.
         */
        private boolean updateOrientation() {
            if (gravity == null) {
                return false;
            }

            if (geomagnetic == null) {
                return false;
            }

            if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
                return false;
            }

            SensorManager.getOrientation(rotationMatrix, orientation);
            return true;
        }

        /**
         * If the update fails, the stored azimuth is returned, which is 0 before the first success
         * because the array starts zeroed.
         */
        public float getAzimuth() {
            updateOrientation();
            if (orientation == null) {
                return 0;
            }
            return toDegrees(orientation[0]);
        }

    }

}
