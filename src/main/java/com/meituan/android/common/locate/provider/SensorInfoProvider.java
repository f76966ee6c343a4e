/*
 * Listens to a fixed set of device sensors on the given looper and keeps the latest readings in
 * one SensorDataModel, from which callers receive copies. getCurrentSensorData starts listening on
 * demand, refreshes the model score and re-arms a 15-second timer that stops listening and wipes
 * the cached readings unless another request arrives first. Motion, stationary and step-detector
 * values are short-lived: each event sets its field and restarts a 3-second timer that sets it
 * back to null. Altitude, orientation and step count stay until stop resets everything.
 */
package com.meituan.android.common.locate.provider;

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
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.TimerJob;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provider sensor info
 */

public class SensorInfoProvider implements SensorEventListener  {

    private static final String TAG = "SensorInfoProvider ";

    /**
     * 传感器字段名临时容器
     */
    private ArrayList<Integer> mSensorNameList = new ArrayList<Integer>();
    /**
     * 传感器容器
     */
    private ArrayList<Sensor> mValidSensorList = new ArrayList<Sensor>();

    private Context context;
    private Handler handler;
    private SensorManager mSensorManager;
    /**
     * Written by sensor callbacks on the handler's looper and cloned by getCurrentSensorData on
     * the caller's thread. Callbacks assign new values rather than mutating existing ones, so
     * earlier copies keep their values.
     */
    private SensorDataModel mCurrentSensorData = new SensorDataModel();
    /**
     * Guards against registering the listener twice and against unregistering when nothing is
     * registered.
     */
    private boolean isStarted = false;

    /**
     * Runs 15 s after it is armed, stops listening and then stops itself, so it fires once per
     * arming.
     */
    private TimerJob mTimeoutStopJob = new TimerJob().setInterval(15 * 1000).setRunnable(new Runnable() {
        @Override
        public void run() {
            stop();
            mTimeoutStopJob.stop();
        }
    });

    /**
     * ismotion 重制JOB
     */
    private TimerJob mSensorIsMotionResetTimer;

    /**
     * isstationary 重测JOB
     */
    private TimerJob mSensorIsStationaryResetTimer;

    /**
     * stepdetect 重测JOB
     */
    private TimerJob mSensorStepDetectResetTimer;

    public SensorInfoProvider(Context context, Looper looper) {
        this.context = context;
        handler = new Handler(looper);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service, the sensor lists stay empty and the reset timers are never
        // created. start returns false on a null manager, so no callback can reach the null
        // timers.
        if (mSensorManager == null) {
            return;
        }

        //注册 传感器类型
        //气压传感器
        mSensorNameList.add(Sensor.TYPE_PRESSURE);
        //方向传感器
        mSensorNameList.add(Sensor.TYPE_ORIENTATION);

        // 需要android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 检测运动变化
            mSensorNameList.add(Sensor.TYPE_MOTION_DETECT);
        }

        // 需要android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 静止侦测
            mSensorNameList.add(Sensor.TYPE_STATIONARY_DETECT);
        }

        // 需要android 4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 计步探测
            mSensorNameList.add(Sensor.TYPE_STEP_COUNTER);
        }

        // 需要android 4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 计步探测
            mSensorNameList.add(Sensor.TYPE_STEP_DETECTOR);
        }

        //获取可用的传感器对象 Sensor 专用
        for (int name : mSensorNameList) {
            // getDefaultSensor returns null for a type the device lacks; such types are dropped so
            // start registers only sensors that exist.
            Sensor sensor = mSensorManager.getDefaultSensor(name);
            if (sensor == null) {
                continue;
            }
            mValidSensorList.add(sensor);
        }

        // The three reset timers share one pattern: the runnable clears one transient field and
        // stops its own timer, so a field survives only 3000 ms after its latest event.
        mSensorIsMotionResetTimer = new TimerJob().setRunnable(new Runnable() {
            @Override
            public void run() {
                SensorInfoProvider.this.mCurrentSensorData.ismotion = null;
                SensorInfoProvider.this.mSensorIsMotionResetTimer.stop();
                LogUtils.d(TAG + "ismotion reset");
            }
        }).setInterval(3000);

        mSensorIsStationaryResetTimer = new TimerJob().setRunnable(new Runnable() {
            @Override
            public void run() {
                SensorInfoProvider.this.mCurrentSensorData.isstationary = null;
                SensorInfoProvider.this.mSensorIsStationaryResetTimer.stop();
                LogUtils.d(TAG + "isstationary reset");
            }
        }).setInterval(3000);

        mSensorStepDetectResetTimer = new TimerJob().setRunnable(new Runnable() {
            @Override
            public void run() {
                SensorInfoProvider.this.mCurrentSensorData.isstep = null;
                LogUtils.d(TAG + "stepdetect reset");
                mSensorStepDetectResetTimer.stop();
            }
        }).setInterval(3000);
    }

    /**
     * 是否允许导航状态上报传感器数据
     *
     * @return true or false
     */
    private boolean isConfigPermit() {
        SharedPreferences preferences = ConfigCenter.getConfigSharePreference(context);
        // Reporting is allowed when the key has never been written.
        return preferences.getBoolean("is_permit_navi_report_sensor", true);
    }

    /**
     * 开始监听
     */
    public boolean start() {
        // false means either "already listening" or "could not start"; the result does not tell
        // these apart.
        if (isStarted) {
            return false;
        }

        if (mSensorManager == null) {
            return false;
        }

        if (!isConfigPermit()) {
            return false;
        }

        LogUtils.d(TAG + "start");

        // 注册所有有效传感器的监听
        for (Sensor sensor : mValidSensorList) {
            if (sensor == null) {
                continue;
            }
            // Each registration has its own try, so one failing sensor does not keep the others
            // from registering; events are delivered on the handler's looper.
            try {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }

        // Set even when the list is empty or every registration threw, so a later start returns
        // false until stop runs.
        isStarted = true;
        return true;
    }

    /**
     * 停止监听
     */
    public synchronized void stop() {
        if (!isStarted) {
            return;
        }

        LogUtils.d(TAG + "stop");

        if (mSensorManager != null) {
            try {
                // A single unregisterListener(this) removes the listener from every sensor it was
                // registered for.
                mSensorManager.unregisterListener(this);
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }

        // 清空缓存
        mCurrentSensorData.reset();

        isStarted = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length == 0) {
            return;
        }

        switch (event.sensor.getType()) {
            case Sensor.TYPE_PRESSURE:
                //气压传感器
                float pressure = event.values[0];
                // Converts pressure in hPa to metres against standard sea-level pressure (1013.25
                // hPa); a reading of 1013.25 gives 0 m.
                float altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure);
                mCurrentSensorData.altitude = altitude;
                break;

            case Sensor.TYPE_ORIENTATION:
                // The values array belongs to the event object, which the framework may reuse, so
                // a private copy is stored.
                mCurrentSensorData.orientation = event.values.clone();
                break;

            case Sensor.TYPE_MOTION_DETECT:
                mCurrentSensorData.ismotion = (int) event.values[0];
                // Each new event restarts the 3-second window, so a run of events closer than 3 s
                // apart keeps the value set.
                mSensorIsMotionResetTimer.resetAndStartAtNextInterval();
                LogUtils.d(TAG + "TYPE_MOTION_DETECT" + mCurrentSensorData.ismotion);
                break;

            case Sensor.TYPE_STATIONARY_DETECT:
                mCurrentSensorData.isstationary = (int) event.values[0];
                mSensorIsStationaryResetTimer.resetAndStartAtNextInterval();
                LogUtils.d(TAG + "TYPE_STATIONARY_DETECT" + mCurrentSensorData.isstationary);
                break;

            case Sensor.TYPE_STEP_COUNTER:
                // The step counter reports a running total, stored truncated to an int; it has no
                // reset timer.
                mCurrentSensorData.stepcount = (int) event.values[0];
                break;

            case Sensor.TYPE_STEP_DETECTOR:
                mCurrentSensorData.isstep = (int) event.values[0];
                mSensorStepDetectResetTimer.resetAndStartAtNextInterval();
                LogUtils.d(TAG + "TYPE_STEP_DETECTOR" + mCurrentSensorData.isstep);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public void refreshModelValue() {
        //调用megrez计算模型结果
        GNSSModelApply.GNSSModelValue modelValue = SensorAPI.Debug.getGNSSModelValue();
        double outputVal = -1;
        // A model result counts only if it was produced within the last 10000 ms; otherwise -1 is
        // stored. For example, a result stamped 12 s ago gives -1, and so does a null result.
        if (modelValue != null && System.currentTimeMillis() - modelValue.time < 10000) {
            outputVal = modelValue.value;
        }
        mCurrentSensorData.modelvalue = outputVal;
        LogUtils.d(TAG + "refreshModelValue modelValue:" + (modelValue != null ? modelValue.value : null)
                + "outputVal:" + outputVal);

        SensorDataModel model = mCurrentSensorData.clone();

    }

    /**
     * Get current sensor data
     *
     * @return current sensor data
     */
    public SensorDataModel getCurrentSensorData() {
        LogUtils.d(TAG + "getCurrentSensorData");
        start();
        refreshModelValue();

        // Stopping and then starting at the next interval restarts the countdown, so the 15 s
        // window runs from the most recent request.
        mTimeoutStopJob.stop();
        mTimeoutStopJob.startAtNextInterval();

        // The returned copy is shallow, but later callbacks replace fields rather than mutate
        // them, so the copy does not change after it is returned.
        return mCurrentSensorData.clone();
    }

    /**
     * Model of sensor data
     */
    public static class SensorDataModel implements Cloneable {

        public SensorDataModel() {

        }

        /**
         * 当前检测到的海拔
         */
        public Float altitude;
        /**
         * 导航坐标系解析的方向
         */
        public float[] orientation;
        /**
         * 是否发生运动
         */
        public Integer ismotion;
        /**
         * 是否为正在静止
         */
        public Integer isstationary;
        /**
         * 会自动计算步数
         */
        public Integer stepcount;
        /**
         * 单次事件多次step,如是step数会quick reset 为1
         */
        public Integer isstep;

        /**
         * 深度学习认为是步行还是驾车的结果
         */
        public Double modelvalue;

        public SensorDataModel(Float altitude, float[] orientation, Integer ismotion, Integer isstationary, Integer stepcount, Integer isstep, Double modelvalue) {
            this.altitude = altitude;
            this.orientation = orientation;
            this.ismotion = ismotion;
            this.isstationary = isstationary;
            this.stepcount = stepcount;
            this.isstep = isstep;
            this.modelvalue = modelvalue;
        }

        public void reset() {
            altitude = null;
            orientation = null;
            ismotion = null;
            isstationary = null;
            stepcount = null;
            isstep = null;
            modelvalue = null;
        }

        public JSONObject getJsonObj() {
            try {
                JSONObject jsonObject = new JSONObject();
                // putOpt skips null values, so missing scalar readings are left out. orientation
                // is always written, as an empty array when there is no reading.
                jsonObject.putOpt("altitude", altitude);

                JSONArray jSONArray = new JSONArray();
                if (orientation != null) {
                    for (int i = 0; i < orientation.length; i++) {
                        jSONArray.put(orientation[i]);
                    }
                }
                jsonObject.putOpt("orientation", jSONArray);
                jsonObject.putOpt("ismotion", ismotion);
                jsonObject.putOpt("isstationary", isstationary);
                jsonObject.putOpt("isstep", isstep);
                jsonObject.putOpt("stepcount", stepcount);
                jsonObject.putOpt("modelvalue", modelvalue);
                return jsonObject;
            } catch (JSONException e) {
                LogUtils.log(getClass(), e);
                return null;
            }
        }

        @Override
        public SensorDataModel clone() {
            try {
                // super.clone copies field references only; the orientation array is shared with
                // the source. Any failure is logged and null is returned.
                return (SensorDataModel) super.clone();
            } catch (Throwable throwable) {
                // 返回浅拷贝应该不会不允许
                LogUtils.log(throwable);
                return null;
            }
        }
    }

}
