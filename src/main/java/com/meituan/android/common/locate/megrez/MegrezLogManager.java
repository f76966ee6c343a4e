/*
 * Listens to Megrez events and writes most of them as JSON lines through Alog under the "Megrez"
 * tag, but only while PID is 0. Each logged event builds a MegrezLogModel stamped with wall-clock
 * time and version, fills the fields that apply, and serializes it with short keys. Passive GPS
 * fixes are not written at once. They are kept in a small buffer and flushed just before a Megrez
 * start record, so the log shows the fixes leading up to each start.
 */
package com.meituan.android.common.locate.megrez;

import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.locate.log.Alog;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.android.common.locate.reporter.CollectorJarManager;
import com.meituan.android.common.locate.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 
 * RunningStatus,磁悬浮的状态; <br/>
 * Position, <br/>
 * Accelerometer,加速度传感器,可能为空 <br/>
 * Gyroscope,陀螺仪,可能为空 <br/>
 * Magnetic,磁力计,可能为空 <br/>
 * Barometers,气压计,可能为空 <br/>
 * Condition,停止的原因 E.g. DefaultCondition <br/>
 * Message , 磁悬浮SDK的消息
 * <p/>
 *
 */
public class MegrezLogManager implements MegrezEventListener {

    /**
     * Leading part of the version string built in MegrezLogModel.buildVersion.
     */
    private static final String LOG_SENSOR_SDK_VERSION = "1.4";
    private static final String LOG_TAG = "Megrez";

    private static final String MOTION_TYPE_STR_Default = "Default";
    private static final String MOTION_TYPE_STR_Motionless = "Motionless";
    private static final String MOTION_TYPE_STR_Person = "Person";
    private static final String MOTION_TYPE_STR_Vehicle = "Vehicle";

    /**
     * Status written for native log messages; the constants below are the other RunningStatus
     * values, followed by the stop reasons placed in Condition.
     */
    private static final String DefaultSt = "DefaultSt";

    /* 接口调用***************************************************************/
    private static final String MegStart = "MegStart";
    private static final String MegStop = "MegStop";

    /* 接口返回***************************************************************/
    private static final String Running = "Running";

    /* GPS监听***************************************************************/
    private static final String GpsListening = "GpsListening";

    /* SDK启动和停止，提供停止原因*****************************************************/
    private static final String SdkStart = "SdkStart";
    private static final String SdkStop = "SdkStop";


    /* 停止原因*****************************************************/

    public static final String DefaultCondition = "DefaultCondition";
    /**
     * Reasons become the Condition field; MegrezInit passes SensorUnComplete when sensor init
     * reports unsupported hardware.
     */
    public static final String TimeOut = "TimeOut";
    public static final String GpsNotLost = "GpsNotLost";
    private static final String NotOnWalking = "NotOnWalking";
    static final String InvalidTimestamp = "InvalidTimestamp";
    static final String SensorUnComplete = "SensorUnComplete";

    /*自定义**************************************************/
    private static final String HeartBeat = "HeartBeat";

    /**
     * Holds the latest passive GPS records until the next onMegrezStart flushes them; older
     * records are dropped as new ones arrive.
     */
    private LogStoreCache mMostRecentGpsCache = new LogStoreCache(30);

    /**
     * Set by MegrezInit.onSdkStart before the start event; it is static, so every instance of this
     * class shares it.
     */
    static int PID = 0;

    /**
     * Each handler that writes or records returns early unless this is true, so a nonzero PID
     * disables all writing.
     */
    private static boolean isNeedWrite() {
        return PID == 0;
    }

    /**
     * Records elapsed realtime at SDK start; the value is static and replaced on each start.
     */
    private static class TimeCounter {
        private static long startTime;

        static void onSdkStart() {
            startTime = SystemClock.elapsedRealtime();
        }

    }

    /**
     * One log record; null fields are left out of the JSON because putOpt skips null values, so
     * each record carries only what its event filled.
     */
    static class MegrezLogModel {
        public String RunningStatus;
        public PositionClass Position;
        public String Accelerometer;
        public String Gyroscope;
        public String Magnetic;
        public String Barometers;
        public String Tag;
        public String Condition;
        public String Message;

        public String time;

        /**
         * Static, so every construction overwrites it for all records; getJson reads whatever
         * value is current at serialization time.
         */
        public static String logSensorSdkVersion;

        private String buildVersion() {
            if (!TextUtils.isEmpty(MegrezInit.getSoVersion())) {
                return LOG_SENSOR_SDK_VERSION + ".1.6." + MegrezInit.getSoVersion();
            } else {
                return LOG_SENSOR_SDK_VERSION + ".1.6";
            }
        }

        public MegrezLogModel() {
            logSensorSdkVersion = buildVersion();

            try {
                // Time is taken at construction, so buffered GPS records keep the time they
                // arrived even when written later; a formatting failure leaves time null and drops
                // the Time key.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                time = df.format(new Date());
            } catch (Throwable e) {
                time = null;
            }
        }

        String getJson() {

            JSONObject json = new JSONObject();

            try {
                json.putOpt("Time", time);
                json.putOpt("Ver", logSensorSdkVersion);
                json.putOpt("CoVer", CollectorJarManager.getCollectVersion());
                json.putOpt("RunSt", RunningStatus);
                json.putOpt("Acc", Accelerometer);
                json.putOpt("Gyr", Gyroscope);
                json.putOpt("Mag", Magnetic);
                json.putOpt("Baro", Barometers);
                json.putOpt("Con", Condition);
                json.putOpt("Mes", Message);
                json.putOpt("Tag", Tag);

                // Coordinates, heading, altitude and speed go inside a nested Pos object, while
                // the motion label Mot is written at top level.
                if (Position != null) {
                    JSONObject position = new JSONObject();
                    position.putOpt("Lat", Position.Latitude);
                    position.putOpt("Lng", Position.Longtitude);
                    position.putOpt("Dir", Position.Direction);
                    position.putOpt("Alt", Position.Alt);
                    position.putOpt("Vel", Position.Vel);
                    json.putOpt("Pos", position);
                    json.putOpt("Mot", Position.Mot);
                }

                return json.toString();
            } catch (JSONException e) {
                LogUtils.log(getClass(), e);
                // Returns null when serialization fails; callers pass the result straight to Alog.
                return null;
            }
        }

        public static class PositionClass {
            public Double Latitude;
            public Double Longtitude;
            public Float Alt;
            public Float Vel;
            public Double Direction;
            public String Mot;
        }
    }

    /**
     * Copies each present sensor into its field as "name vendor"; returns without change if
     * SensorAPI has no instance, the record is null or no configs are available.
     */
    private static void fillSensorInfo2Log(MegrezLogModel logger) {

        if (SensorAPI.getInstance() == null) {
            return;
        }

        if (logger == null) {
            return;
        }

        SparseArray<SensorConfig> sensorConfigList = SensorAPI.Debug.getSensorConfigs();
        if (sensorConfigList == null) {
            return;
        }

        // 键: 0 加速度, 2 陀螺仪, 1 磁力计, 3 气压计
        final SensorConfig sensorConfigAcc = sensorConfigList.get(0);
        if(sensorConfigAcc != null) {
            logger.Accelerometer = sensorConfigAcc.name + " " + sensorConfigAcc.vendor;
        }

        final SensorConfig sensorConfigGyro = sensorConfigList.get(2);
        if(sensorConfigGyro != null) {
            logger.Gyroscope = sensorConfigGyro.name + " " + sensorConfigGyro.vendor;
        }

        final SensorConfig sensorConfigMag = sensorConfigList.get(1);
        if(sensorConfigMag != null) {
            logger.Magnetic = sensorConfigMag.name + " " + sensorConfigMag.vendor;
        }

        final SensorConfig sensorConfigBaro = sensorConfigList.get(3);
        if(sensorConfigBaro != null) {
            logger.Barometers = sensorConfigBaro.name + " " + sensorConfigBaro.vendor;
        }
    }

    @Override
    public void onSDKStart() {
        // Only the start time is recorded; no log line is written for SDK start.
        if (!isNeedWrite()) {
            return;
        }

        TimeCounter.onSdkStart();
    }

    @Override
    public void onSDKStop(String reason) {
        if (!isNeedWrite()) {
            return;
        }

        // Stops without a reason are not logged; logged stops include the sensor names.
        if (TextUtils.isEmpty(reason)) {
            return;
        }

        MegrezLogModel logger = new MegrezLogModel();
        logger.RunningStatus = SdkStop;
        logger.Condition = reason;


        fillSensorInfo2Log(logger);
        Alog.wRaw(LOG_TAG, logger.getJson());
    }

    @Override
    public void onMegrezStart(Location location, double heading, int motion) {
        if (!isNeedWrite()) {
            return;
        }

        if (location == null) {
            return;
        }

        // Flushed first so the buffered GPS records come before this start record in the log; the
        // motion argument is not logged.
        flushRecent30GPSRecord();

        MegrezLogModel logger = new MegrezLogModel();
        logger.RunningStatus = MegStart;
        logger.Position = new MegrezLogModel.PositionClass();
        logger.Position.Latitude = location.getLatitude();
        logger.Position.Longtitude = location.getLongitude();
        // Heading is the caller's value, not the location's bearing.
        logger.Position.Direction = heading;
        fillSensorInfo2Log(logger);


        Alog.wRaw(LOG_TAG, logger.getJson());
    }

    private void flushRecent30GPSRecord() {
        try {
            LinkedList<MegrezLogModel> loggers;
            // A copy is iterated because the cached list is the live one that add changes under
            // the queue lock; the buffer is emptied after writing.
            loggers = (LinkedList<MegrezLogModel>) mMostRecentGpsCache.getQueue().clone();
            for (MegrezLogModel logger : loggers) {
                Alog.wRaw(LOG_TAG, logger.getJson());
            }
            mMostRecentGpsCache.clear();
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onMegrezStop(String reason) {
        if (!isNeedWrite()) {
            return;
        }

        if (TextUtils.isEmpty(reason)) {
            return;
        }

        // Unlike an SDK stop, a Megrez stop record carries no sensor info.
        MegrezLogModel logger = new MegrezLogModel();
        logger.RunningStatus = MegStop;
        logger.Condition = reason;
        Alog.wRaw(LOG_TAG, logger.getJson());
    }

    @Override
    public void onReceiveMegrezMsg(String msg) {
        if (!isNeedWrite()) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        MegrezLogModel logger = new MegrezLogModel();
        // Native messages are logged with the default status and the text in Mes.
        logger.RunningStatus = DefaultSt;
        logger.Message = msg;

        Alog.wRaw(LOG_TAG, logger.getJson());
    }

    @Override
    public void onRunningPerSecond(InertialLocation location) {
        if (!isNeedWrite()) {
            return;
        }

        // Called once per second by MegrezManager's timer; before the first inertial fix the
        // location is null and nothing is written.
        if (location == null) {
            return;
        }

        MegrezLogModel logger = new MegrezLogModel();
        logger.RunningStatus = Running;
        logger.Position = new MegrezLogModel.PositionClass();
        logger.Position.Latitude = location.getLatitude();
        logger.Position.Longtitude = location.getLongtitude();
        logger.Position.Direction = location.getHeading();
        logger.Position.Alt = (float) location.getAltitude();

        // -1 means no motion type, which leaves Mot out of the record.
        if (location.getMotionType() != -1) {
            logger.Position.Mot = getMotDescription(location.getMotionType());
        }

        Alog.wRaw(LOG_TAG, logger.getJson());
    }

    @Override
    public void onPassiveGpsGot(Location location) {
        if (!isNeedWrite()) {
            return;
        }

        if (location == null) {
            return;
        }

        MegrezLogModel logger = new MegrezLogModel();
        logger.RunningStatus = GpsListening;
        logger.Position = new MegrezLogModel.PositionClass();
        logger.Position.Latitude = location.getLatitude();
        logger.Position.Longtitude = location.getLongitude();
        logger.Position.Direction = (double) location.getBearing();
        logger.Position.Vel = location.getSpeed();
        // Buffered, not written; onMegrezStart writes the buffer. Bearing is widened to double and
        // speed is kept as Vel.
        mMostRecentGpsCache.add(logger);
    }

    private static String getMotDescription(int motType) {
        // 0 maps to Motionless, 1 to Person and 2 to Vehicle; 3 and any other value give Default.
        switch (motType) {
            case 0:
                return MOTION_TYPE_STR_Motionless;
            case 1:
                return MOTION_TYPE_STR_Person;
            case 2:
                return MOTION_TYPE_STR_Vehicle;
            case 3:
                return MOTION_TYPE_STR_Default;
            default:
                return MOTION_TYPE_STR_Default;

        }
    }

    /**
     * Native error codes are not logged.
     */
    @Override
    public void onInnerErrorHappend(int code) {

    }
}
