/*
 * Turns engine events into JSON log records written to Alog under the "Megrez" tag. Each callback
 * builds a LogRecord with a state label plus, where relevant, a position, sensor names or message
 * text, and writes it at once. GPS fixes are the exception: they are held in a RecordQueue and
 * written as a batch just before the next MegStart record. Every callback returns early while the
 * logger is disabled, and most also skip null locations or empty messages.
 */
package unnamed;

import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.mars.android.collector.provider.CollectorInfo;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录惯性定位日志
 */
class MegrezLogger implements MegrezListener {

    /**
     * Set by MegrezInit.start from its enableLog argument; once false, every callback writes
     * nothing.
     */
    public boolean enabled = true;
    /**
     * Holds only GPS records until the next onStart flushes them.
     */
    private RecordQueue buffer = new RecordQueue(30);
    public MegrezLogger(){}

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean isEnabled() {
        return enabled;
    }


    /**
     * 提供传感器的硬件名称
     */
    private static void fillSensorInfo(LogRecord record) {
        // Returns without filling anything when SensorAPI has no instance, the record is null or
        // no configs exist. Each field is set only when its key is present, as "name vendor".
        SensorAPI sensorAPI = SensorAPI.getInstance();
        if (sensorAPI == null) {
            return;
        }
        if (record == null) {
            return;
        }
        SparseArray<SensorConfig> configs = SensorAPI.Debug.getSensorConfigs();
        if (configs == null) {
            return;
        }
        SensorConfig config;
        // Key 0 fills accelerometer, 2 fills gyroscope, 1 fills magnetometer and 3 fills
        // barometer; a missing key leaves that field null, so its JSON key is omitted.
        config = configs.get(0);
        if (config != null) {
            record.accelerometer = config.name + " " + config.vendor;
        }
        config = configs.get(2);
        if (config != null) {
            record.gyroscope = config.name + " " + config.vendor;
        }
        config = configs.get(1);
        if (config != null) {
            record.magnetometer = config.name + " " + config.vendor;
        }
        config = configs.get(3);
        if (config != null) {
            record.barometer = config.name + " " + config.vendor;
        }
    }

    @Override
    public void onFlush() {
        if (!isEnabled()) {
            return;
        }
        // Only records the elapsed-realtime clock in ElapsedTimer; no record is written.
        ElapsedTimer.mark();
    }

    @Override
    public void onSdkStop(String message) {
        if (!isEnabled()) {
            return;
        }
        // A null or empty message produces no record.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        LogRecord record = new LogRecord();
        record.state = "SdkStop";
        record.detail = message;
        fillSensorInfo(record);
        Alog.write("Megrez", record.toJson());
    }

    @Override
    public void onStart(Location location, double degree, int flag) {
        if (!isEnabled()) {
            return;
        }
        if (location == null) {
            return;
        }
        // Writes the buffered GPS trail before the start record, so it appears in the log ahead of
        // MegStart and the buffer starts empty for the new session.
        flushBuffer();

        LogRecord record = new LogRecord();
        record.state = "MegStart";
        record.position = new LogRecord.Position();
        record.position.latitude = location.getLatitude();
        record.position.longitude = location.getLongitude();
        // The bearing comes from the caller's degree argument, not from the Location.
        record.position.bearing = degree;

        fillSensorInfo(record);
        Alog.write("Megrez", record.toJson());
    }

    /**
     * 清空缓存中的日志
     */
    private void flushBuffer() {
        try {
            // Iterates a shallow copy rather than the live list that RecordQueue.add changes. Any
            // Throwable is logged, in which case the buffer may not be cleared.
            LinkedList<LogRecord> records = (LinkedList<LogRecord>) buffer.getRecords().clone();
            for (LogRecord record : records) {
                Alog.write("Megrez", record.toJson());
            }
            buffer.clear();
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onMegStop(String message) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Unlike SdkStop, the stop record carries no sensor names.
        LogRecord record = new LogRecord();
        record.state = "MegStop";
        record.detail = message;
        Alog.write("Megrez", record.toJson());
    }

    /**
     * Error IDs are not logged by this listener.
     */
    @Override
    public void onInnerError(int errorId) {

    }

    @Override
    public void onDefaultState(String message) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        LogRecord record = new LogRecord();
        // Engine log text goes into the "Mes" key rather than "Con".
        record.state = "DefaultSt";
        record.message = message;
        Alog.write("Megrez", record.toJson());
    }

    @Override
    public void onRunningLocation(InertialLocation location) {
        if (!isEnabled()) {
            return;
        }
        if (location == null) {
            return;
        }
        LogRecord record = new LogRecord();
        record.state = "Running";

        record.position = new LogRecord.Position();
        record.position.latitude = location.getLatitude();
        record.position.longitude = location.getLongtitude();
        record.position.bearing = location.getHeading();
        // Altitude is narrowed to float to fit Position.altitude.
        record.position.altitude = (float) location.getAltitude();
        // A motion type of -1 leaves motionType null, so the "Mot" key is omitted.
        if (location.getMotionType() != -1) {
            record.position.motionType = motionTypeName(location.getMotionType());
        }
        Alog.write("Megrez", record.toJson());
    }

    @Override
    public void onGpsLocation(Location location) {
        if (!isEnabled()) {
            return;
        }
        if (location == null) {
            return;
        }
        LogRecord record = new LogRecord();
        record.state = "GpsListening";

        record.position = new LogRecord.Position();
        record.position.latitude = location.getLatitude();
        record.position.longitude = location.getLongitude();
        // Bearing and speed come from the GPS fix, and altitude is left unset.
        record.position.bearing = Double.valueOf(location.getBearing());
        record.position.speed = location.getSpeed();

        // Only buffered here; the record reaches the log when the next onStart flushes the buffer.
        buffer.add(record);
    }

    /**
     * Codes 0, 1 and 2 get their own names, and 3, -1 and any other value map to "Default", so 5
     * yields "Default".
     */
    private static String motionTypeName(int motionType) {
        switch (motionType) {
            case 0:
                return "Motionless";
            case 1:
                return "Person";
            case 2:
                return "Vehicle";
            case 3:
                return "Default";
            case -1:
                return "Default";
        }
        return "Default";
    }

    private static class ElapsedTimer {
        private static long startMillis;
        static void mark() {
            startMillis = SystemClock.elapsedRealtime();
        }
    }


    /**
     * 日志统一从LogRecord写出
     */
    public static class LogRecord {

        /**
         * Static, so it is shared by all records and overwritten by every constructor with the
         * current version.
         */
        public static String sdkVersion;

        private String buildVersion() {
            if (TextUtils.isEmpty(MegrezInit.getVersion())) {
                return "1.4.1.6";
            } else {
                return "1.4.1.6" + "." + MegrezInit.getVersion();
            }
        }

        public LogRecord() {
            sdkVersion = buildVersion();
            try {
                // If formatting fails, time stays null and the "Time" key is omitted.
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            } catch (Throwable t) {
                time = null;
            }
        }

        public String time;
        public String state;
        public String accelerometer;
        public String gyroscope;
        public String magnetometer;
        public String barometer;
        public Position position;
        public String detail;
        public String message;

        public String tag;

        /**
         * putOpt drops null values, so only the fields that were set appear. "Pos" and "Mot" are
         * added only when a position exists. Returns null on a JSONException.
         */
        String toJson() {
            JSONObject root = new JSONObject();
            try {
                root.putOpt("Time", time);
                root.putOpt("Ver", sdkVersion);
                root.putOpt("CoVer", CollectorInfo.collectver);
                root.putOpt("RunSt", state);
                root.putOpt("Acc", accelerometer);
                root.putOpt("Gyr", gyroscope);
                root.putOpt("Mag", magnetometer);
                root.putOpt("Baro", barometer);
                root.putOpt("Con", detail);
                root.putOpt("Mes", message);
                root.putOpt("Tag", tag);
                if (position != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("Lat", position.latitude);
                    jsonObject.putOpt("Lng", position.longitude);
                    jsonObject.putOpt("Dir", position.bearing);
                    jsonObject.putOpt("Alt", position.altitude);
                    jsonObject.putOpt("Vel", position.speed);
                    root.putOpt("Pos", jsonObject);
                    root.putOpt("Mot", position.motionType);
                }
                return root.toString();
            } catch (JSONException e) {
                LogUtils.log(getClass(), e);
                return null;
            }
        }

        /**
         * Boxed types let unset fields stay null and drop out of the "Pos" object; a GPS record,
         * for example, has no "Alt".
         */
        public static class Position {
            public Double latitude;
            public Double longitude;
            public Double bearing;
            public Float altitude;
            public Float speed;
            public String motionType;
        }
    }

}
