/*
 * Registers listeners for the barometer, orientation, motion, stationary and step sensors, and
 * folds their latest readings into one shared SensorData2 together with a model value pulled from
 * SensorAPI. Sensors are registered lazily. getCurrentSensorData starts them if needed, refreshes
 * the model value, restarts a 15 000 ms refreshTimer and returns a copy. If the timer fires before
 * the next call, its task runs stop, which unregisters the listener and clears the collected data.
 * Events arrive through the Handler built from the constructor's Looper.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.gps.algo.GNSSModelApply;
import com.meituan.mars.android.libmain.updater.ConfigCenter2;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.ScheduledTimer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorInfoProvider implements SensorEventListener {
    /**
     * Snapshot of the latest sensor readings. A null field means no reading has arrived since the
     * last clear, and toJson's putOpt then leaves that key out.
     */
    public static class SensorData2 implements Cloneable {
        public float[] orientation;
        public Float altitude;
        public Integer isStationary;
        public Integer isMotion;
        public Integer stepCount;
        public Integer isStep;
        public Double modelValue;

        @Override public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public void clear() {
            altitude = null;
            orientation = null;
            isMotion = null;
            isStationary = null;
            stepCount = null;
            isStep = null;
            modelValue = null;
        }

        public JSONObject toJson() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.putOpt("altitude", altitude);
                if (orientation != null) {
                    JSONArray orientationArray = new JSONArray();
                    for (int i = 0; i < orientation.length; i++) {
                        // Each float heading component is stored as a double, and the
                        // "orientation" array is written only when an orientation reading exists.
                        orientationArray.put((double) orientation[i]);
                    }
                    jsonObject.putOpt("orientation", orientationArray);
                }
                jsonObject.putOpt("ismotion", isMotion);
                jsonObject.putOpt("isstationary", isStationary);
                jsonObject.putOpt("stepcount", stepCount);
                jsonObject.putOpt("isstep", isStep);
                jsonObject.putOpt("modelvalue", modelValue);
                return jsonObject;
            } catch (JSONException e) {
                LogUtils.log(getClass(), e);
            }
            return null;
        }

        /**
         * Shallow copy. The boxed values are immutable, and orientation is shared by reference but
         * not mutated afterwards, because onSensorChanged always assigns a fresh array.
         */
        public SensorData2 copy() {
            try {
                return (SensorData2) super.clone();
            } catch (Throwable e) {
                LogUtils.log(e);
            }
            return null;
        }
    }
    private Context context;
    private SensorManager sensorManager;
    private Handler handler; // for sensor handler
    private ArrayList<Integer> sensorTypes = new ArrayList<>();
    // 用于检测的sensor构成
    private ArrayList<Sensor> sensors = new ArrayList<>();
    /**
     * Shared, mutable readings object. onSensorChanged and refreshModelValue write it and stop
     * resets it, while getCurrentSensorData hands out copies of it.
     */
    private SensorData2 sensorData = new SensorData2();
    private boolean started = false;

    public SensorInfoProvider(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper);

        // When the service is unavailable, both lists stay empty and start always returns false.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        // 采集的sensor type：大气压，方向和运动模式
        sensorTypes.add(Sensor.TYPE_PRESSURE);
        sensorTypes.add(Sensor.TYPE_ORIENTATION);
        // The motion and stationary detectors need API 24 and the step sensors need API 19, so
        // older devices simply collect fewer types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sensorTypes.add(Sensor.TYPE_MOTION_DETECT); //motion
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sensorTypes.add(Sensor.TYPE_STATIONARY_DETECT); //stationary
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sensorTypes.add(Sensor.TYPE_STEP_COUNTER); //累计步数
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sensorTypes.add(Sensor.TYPE_STEP_DETECTOR); //step, 只返回曾经检测到的step
        }
        for (Integer type : sensorTypes) {
            // getDefaultSensor returns null when the device lacks that hardware. Such types are
            // dropped, so sensors holds only real sensors.
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor == null) {
                continue;
            }
            sensors.add(sensor);
        }
    }

    private boolean isNaviReportSensorEnabled() {
        SharedPreferences preferences = ConfigCenter2.getConfigPreferences(this.context);
        // Remote config flag written by ConfigCenter2. A missing key counts as enabled.
        return preferences.getBoolean("is_permit_navi_report_sensor", true);
    }

    /**
     * Returns true only when this call registered the listeners. A sensor that fails to register
     * is logged and skipped, and started is still set, so later calls do not register again.
     */
    public boolean start() {
        if (started) {
            return false;
        }
        if (sensorManager == null) {
            return false;
        }
        if (!isNaviReportSensorEnabled()) {
            return false;
        }
        LogUtils.d("SensorInfoProvider start");
        for (Sensor sensor : sensors) {
            if (sensor == null) {
                continue;
            }
            try {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
            } catch (Throwable t) {
                LogUtils.log(t);
            }
        }
        started = true;
        return true;
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        LogUtils.d("SensorInfoProvider stop");
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this);
            } catch (Throwable t) {
                LogUtils.log(t);
            }
        }
        // Clearing drops stale readings, so the next start reports only values received after it.
        sensorData.clear();
        started = false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int paramInt) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        if (event.values == null || event.values.length == 0) {
            return;
        }
        // Each event overwrites only its own field, so sensorData keeps the most recent value per
        // type. Integer readings are truncated from values[0].
        int type = event.sensor.getType();
        switch (type) {
            case Sensor.TYPE_STEP_COUNTER: //累计步数的变化
                sensorData.stepCount = (int) event.values[0];
                break;
            case Sensor.TYPE_MOTION_DETECT: // isMotion status change
                sensorData.isMotion = (int) event.values[0];
                break;
            case Sensor.TYPE_STATIONARY_DETECT: // isStationary status change
                sensorData.isStationary = (int) event.values[0];
                break;
            case Sensor.TYPE_STEP_DETECTOR: // isStep status change
                sensorData.isStep = (int) event.values[0];
                break;
            case Sensor.TYPE_PRESSURE: // pressure change
                // Converts hPa to metres against the standard sea-level pressure of 1013.25 hPa. A
                // reading of 1013.25 hPa gives 0 m, and lower pressure gives a positive altitude.
                float altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, event.values[0]);
                sensorData.altitude = altitude;
                break;
            case Sensor.TYPE_ORIENTATION: // HEADING change
                // The framework may reuse the event's values array, so a private copy is stored.
                sensorData.orientation = event.values.clone();
                break;
            default:
                break;
        }
    }

    public void refreshModelValue() {
        GNSSModelApply.GNSSModelValue value = SensorAPI.Debug.getGNSSModelValue();
        // The model value counts only if its timestamp is within 10 000 ms of the wall clock. A
        // value 12 s old, or no value at all, yields -1.0.
        if (value != null && System.currentTimeMillis() - value.time < 10 * 1000) {
            sensorData.modelValue = value.value;
        } else {
            sensorData.modelValue = -1.0;
        }
        LogUtils.d("SensorInfoProvider refreshModelValue modelValue:" + (value != null ? String.valueOf(value.value) : "null")
                + "outputVal:" + sensorData.modelValue);
        sensorData.copy();
    }

    public SensorData2 getCurrentSensorData() {
        LogUtils.d("SensorInfoProvider getCurrentSensorData");
        start();

        /**
         * 1. 重新计算一下mrz输出
         * 2. 定个时，把之前的清除
         * 3. 取出mrz输出的值
         */
        refreshModelValue();
        // Cancelling before starting pushes the shutdown back, so the sensors stay registered as
        // long as calls keep arriving within 15 s of each other.
        refreshTimer.cancel();
        refreshTimer.start();

        // A copy is returned so that later sensor events do not change the caller's snapshot.
        return sensorData.copy();
    }

    /**
     * Initialized with the other instance fields before the constructor body runs. Its task stops
     * the sensors and cancels the timer itself.
     */
    private ScheduledTimer refreshTimer = new ScheduledTimer()
            .setDelay(15 * 1000)
            .setTask(new Runnable() {
        @Override
        public void run() {
            stop();
            refreshTimer.cancel();
        }
    });
}
