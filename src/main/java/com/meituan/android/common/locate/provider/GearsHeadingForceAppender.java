/*
 * Adds a compass heading to locations using the accelerometer and magnetometer, and exposes the
 * heading and raw orientation. A single shared instance counts users through the base class's
 * increase and decrease, called by start and stop. onStart and onStop register or unregister the
 * sensor listener, and the isStarted flag keeps repeated calls harmless. The nested manager stores
 * the latest reading from each sensor and computes the orientation on each query, so values read
 * before both sensors have reported stay at zero.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.UsedCountManager;

public class GearsHeadingForceAppender extends UsedCountManager {
    private static final String TAG = "GearsHeadingForceAppender ";
    private static final String BUNDLE_KEY_HEADING = "heading";
    private Location latestStartLocation = null;
    /**
     * Guards onStart and onStop so the sensor listener is registered and unregistered at most once
     * per transition.
     */
    private boolean isStarted = false;
    private GearsHeadingForceAppender.OrientalSensorManager orientalSensorManager;
    private static GearsHeadingForceAppender INSTANCE;

    private GearsHeadingForceAppender() {
        this.orientalSensorManager = new GearsHeadingForceAppender.OrientalSensorManager(ContextProvider.getContext());
    }

    /**
     * Lazily creates the single instance under the class lock; the constructor needs
     * ContextProvider to hold a context at that moment.
     */
    public static synchronized GearsHeadingForceAppender getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new GearsHeadingForceAppender();
        }

        return INSTANCE;
    }

    @Override
    public void onStop() {
        if(!this.isStarted) {
            return;
        }

        this.isStarted = false;
        this.orientalSensorManager.stop();
    }

    @Override
    public void onStart() {
        if(this.isStarted) {
            return;
        }

        this.isStarted = true;
        this.orientalSensorManager.start();
    }

    /**
     * Ignores a null location and creates the extras bundle if needed. It then writes "heading" in
     * degrees from -180 to 180, which is 0 if no orientation has been computed yet.
     */
    public void appendHeadingInfo(Location location) {
        if(location == null) {
            return;
        }

        Bundle extras = location.getExtras();
        if(extras == null) {
            extras = new Bundle();
            location.setExtras(extras);
        }

        extras.putFloat("heading", this.getCurrentHeading());
    }

    /**
     * Reference-counted: each start should be paired with a stop, because sensor registration is
     * handled by the base class's increase and decrease rather than here.
     */
    public synchronized void start() {
        super.increase();
    }

    public synchronized float getCurrentHeading() {
        return this.orientalSensorManager.getCurrentHeading();
    }

    public synchronized float[] getCurrentAzimuthList() {
        float[] orientations = this.orientalSensorManager.getAzimuthList();
        LogUtils.d("GearsHeadingForceAppender orientationVals: " + orientations);
        return orientations;
    }

    public synchronized void stop() {
        super.decrease();
    }

    /**
     * Maps the -180..180 heading to 0..360. For example, -90 becomes 270 and 45 stays 45.
     */
    public static float convertHeading2Bearing(float heading) {
        return heading < 0.0F ? 360.0F + heading : heading;
    }

    /**
     * Converts radians to degrees, so -1.5708 becomes about -90.
     */
    public static float toAngle(float radio) {
        return (float)((double)radio * 180.0D / 3.141592653589793D);
    }

    public static float toRadians(float degrees) {
        return (float)(3.141592653589793D * (double)degrees / 180.0D);
    }

    @Override
    public String getName() {
        return "GearsHeadingForceAppender ";
    }

    public static class OrientalSensorManager {
        private SensorManager mSensorManager;
        private Sensor mAccSensor;
        private Sensor mMagSensor;
        private float[] accelVals;
        private float[] magVals;
        /**
         * Android accepts a 16-element (4x4) rotation matrix as well as a 9-element one, and
         * getOrientation reads either.
         */
        private float[] rotationMatrix = new float[16];
        private float[] orientationVals = new float[3];
        private boolean isWorking = false;
        private SensorEventListener sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if(event == null) {
                    return;
                }

                // Type 1 is Sensor.TYPE_ACCELEROMETER and 2 is TYPE_MAGNETIC_FIELD. The values are
                // cloned because the framework reuses the event's array.
                if(event.sensor.getType() == 1) {
                    OrientalSensorManager.this.accelVals = event.values.clone();
                } else if(event.sensor.getType() == 2) {
                    OrientalSensorManager.this.magVals = event.values.clone();
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        /**
         * "sensor" is Context.SENSOR_SERVICE. Without a sensor manager both sensors stay null and
         * start returns false.
         */
        public OrientalSensorManager(Context context) {
            this.mSensorManager = (SensorManager)context.getSystemService("sensor");
            if(this.mSensorManager != null) {
                this.mAccSensor = this.mSensorManager.getDefaultSensor(1);
                this.mMagSensor = this.mSensorManager.getDefaultSensor(2);
            }

        }

        /**
         * Returns false without registering anything when either sensor is missing, because a
         * heading needs both. It returns true immediately when already registered.
         */
        public boolean start() {
            if(this.isWorking) {
                return true;
            } else if(this.mAccSensor == null) {
                return false;
            } else if(this.mMagSensor == null) {
                return false;
            } else {
                if(this.mAccSensor != null) {
                    // 20000 is a sampling period in microseconds, that is 20 ms or about 50 Hz.
                    this.mSensorManager.registerListener(this.sensorListener, this.mAccSensor, 20000);
                }

                if(this.mMagSensor != null) {
                    this.mSensorManager.registerListener(this.sensorListener, this.mMagSensor, 20000);
                }

                this.isWorking = true;
                return true;
            }
        }

        public void stop() {
            if(!this.isWorking) {
                return;
            }

            this.mSensorManager.unregisterListener(this.sensorListener);
            this.isWorking = false;
        }

        /**
         * Needs a reading from each sensor and a rotation matrix that Android can compute. On
         * failure orientationVals keeps its previous contents.
         */
        private boolean calculateMatrix() {
            if(this.accelVals == null) {
                return false;
            } else if(this.magVals == null) {
                return false;
            } else if(!SensorManager.getRotationMatrix(this.rotationMatrix, (float[])null, this.accelVals, this.magVals)) {
                return false;
            } else {
                SensorManager.getOrientation(this.rotationMatrix, this.orientationVals);
                return true;
            }
        }

        /**
         * The result of calculateMatrix is ignored, so a failed calculation returns the last
         * computed azimuth in degrees, or 0 before the first success.
         */
        public float getCurrentHeading() {
            this.calculateMatrix();
            return this.orientationVals == null?0.0F:GearsHeadingForceAppender.toAngle(this.orientationVals[0]);
        }

        /**
         * Returns the internal three-element array of azimuth, pitch and roll in radians, which
         * the next calculation overwrites in place.
         */
        public float[] getAzimuthList() {
            this.calculateMatrix();
            return this.orientationVals;
        }
    }
}
