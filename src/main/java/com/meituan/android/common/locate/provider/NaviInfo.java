/*
 * Holds recorded GPS samples and turns the ones not yet reported into a JSON array for upload.
 * getNaviInfoJson takes the last (nextCreateId − nextReportId) entries of naviGpsInfoList, up to
 * the length passed in, and builds one object per sample. It only reads the two counters and never
 * advances them. Each NaviGpsInfo copies its values out of a Location when it is built, together
 * with optional sensor data.
 */
package com.meituan.android.common.locate.provider;

import android.location.Location;

import com.meituan.android.common.locate.util.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaviInfo {
    private static final String TAG = "NaviInfo ";
    private int ver = 1;
    /**
     * Public and filled by callers; only getNaviInfoJson is synchronized. LinkedList.get(i) walks
     * the list, so each lookup costs linear time.
     */
    public List<NaviGpsInfo> naviGpsInfoList = new LinkedList<>();

    /**
     * Example: length 10, nextCreateId 25, nextReportId 22 gives subIndex 10 - 3 = 7, so entries
     * 7, 8 and 9 are sent. If the gap is larger than length, subIndex is negative; get throws for
     * those indices, and each failure is logged and skipped.
     */
    public synchronized JSONArray getNaviInfoJson(int length, AtomicLong nextCreateId, AtomicLong nextReportId) {
        JSONArray array = new JSONArray();
        try {
            // 只上报本次上报前新增的位置信息 navigationInfoList 末尾存在新增的长度
            // nextCreateId 是下一个位置创建时的id
            // nextReportId 表示下次开始上报的id

            int subIndex = length - (int) (nextCreateId.longValue() - nextReportId.longValue());

            LogUtils.d(TAG + "length " + length + " nextCreateId " + nextCreateId.longValue() + " nextReportId " + nextReportId.longValue());
            for (int i = subIndex; i < length; i++) {
                try {
                    NaviGpsInfo naviInfo = naviGpsInfoList.get(i);

                    JSONObject naviInfoObj = new JSONObject();
                    naviInfoObj.put("lat", naviInfo.lat);
                    naviInfoObj.put("lon", naviInfo.lon);
                    naviInfoObj.put("accuracy", naviInfo.accuracy);
                    naviInfoObj.put("speed", naviInfo.speed);
                    naviInfoObj.put("bearing", naviInfo.bearing);
                    naviInfoObj.put("altitude", naviInfo.altitude);
                    naviInfoObj.put("clientTime", naviInfo.clientTime);
                    // Always sent as an empty string.
                    naviInfoObj.put("serverTime", "");
                    if (null != naviInfo.sensorDataModel) {
                        // putOpt leaves out the key when getJsonObj returns null.
                        naviInfoObj.putOpt("sensorData", naviInfo.sensorDataModel.getJsonObj());
                    }
                    array.put(naviInfoObj);
                } catch (Exception e) {
                    LogUtils.d(TAG + "getNaviInfoJson add array failed " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG + "getNaviInfoJson failed " + e.getMessage());
        }
        return array;
    }

    /**
     * A snapshot of one fix: the values are copied from the Location's getters, so later changes
     * to that Location do not affect it.
     */
    public static class NaviGpsInfo {
        public long id;

        public double lat;
        public double lon;
        public float accuracy;
        public float speed;
        public float bearing;
        public double altitude;
        public long clientTime;
        public SensorInfoProvider.SensorDataModel sensorDataModel;

        public NaviGpsInfo(Location location, SensorInfoProvider.SensorDataModel sensorDataModel, long id) {
            this.id = id;
            lat = location.getLatitude();
            lon = location.getLongitude();
            accuracy = location.getAccuracy();
            speed = location.getSpeed();
            bearing = location.getBearing();
            altitude = location.getAltitude();
            clientTime = location.getTime();
            this.sensorDataModel = sensorDataModel;
        }
    }
}
