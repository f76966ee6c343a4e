/*
 * Keeps a static, process-wide history of the last 30 valid locations and serializes it into a
 * JSON "tracks" array. Each TrackRecorder that is constructed registers its own
 * LocationCallbackHub listener feeding addTrackPoint, so every instance adds its own copy of each
 * location. addTrackPoint and putTracks both lock trackList, so writes and serialization never
 * interleave.
 */
package com.meituan.mars.android.libmain.provider;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackRecorder {
    private static ArrayList<TrackPoint> trackList = new ArrayList<>();

    public TrackRecorder() {
        LocationCallbackHub.getInstance().addListener(new LocationCallbackHub.LocationListener2() {
            @Override
            public void onLocationChanged(MtLocation location) {
                addTrackPoint(location);
            }
        });
    }

    private static void addTrackPoint(Location location) {
        if (!LocationUtils.isValidLocation(location)) {
            return;
        }
        synchronized (trackList) {
            // Evicts the oldest point before adding, which caps the list at 30: the 31st location
            // removes the first one.
            if (trackList.size() == 30) trackList.remove(0);
            trackList.add(new TrackPoint(location));
            LogUtils.d("setTrackPoints current mTrackList size: " + trackList.size());
        }
    }

    public static class TrackPoint {
        double longitude;
        public double latitude;
        int coordType;
        public String provider;
        String subProvider;
        public float accuracy;
        long time;
        long elapsedRealtime;

        /**
         * A null location, or an exception part-way through, leaves the remaining fields at their
         * Java defaults.
         */
        TrackPoint(Location location) {
            if (location == null) {
                LogUtils.d("init trackpoint location is null");
                return;
            }
            try {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                BigDecimal bd1 = new BigDecimal(latitude);
                BigDecimal bd2 = new BigDecimal(longitude);
                // Rounds half-up to 6 decimal places, so 39.9087654 becomes 39.908765.
                latitude = bd1.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                longitude = bd2.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

                provider = location.getProvider();
                Bundle extras = location.getExtras();
                if (extras != null) {
                    subProvider = extras.getString("from");
                }
                coordType = LocationUtils.outOfChina(latitude, longitude) ? 0 : 1;
                accuracy = location.getAccuracy();
                time = location.getTime();
                // Records when the point was stored, on the boot-relative clock, and putTracks
                // turns this into use_age. The time field keeps the fix's own wall-clock time.
                elapsedRealtime = SystemClock.elapsedRealtime();
            } catch (Throwable e) {
                LogUtils.d("init trackpoint exception: " + e.getMessage());
            }
        }
    }

    public static void putTracks(JSONObject jsonObject) {
        synchronized (trackList) {
            try {
                JSONArray levelListJSONArray = new JSONArray();
                // Points are written oldest first. age is wall-clock milliseconds since the fix,
                // so a device clock change can skew it, while use_age is milliseconds since
                // recording on the boot clock.
                for (TrackPoint point : trackList) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("track_ver", "3");
                    jsonObject1.put("lat", point.latitude);
                    jsonObject1.put("lon", point.longitude);
                    jsonObject1.put("provider", point.provider);
                    // JSONObject.put with a null value removes the key, so points without a "from"
                    // extra get no sub_provider entry.
                    jsonObject1.put("sub_provider", point.subProvider);
                    jsonObject1.put("accu", point.accuracy);
                    jsonObject1.put("age", System.currentTimeMillis() - point.time);
                    jsonObject1.put("use_age", SystemClock.elapsedRealtime() - point.elapsedRealtime);
                    jsonObject1.put("coord_type", point.coordType);
                    levelListJSONArray.put(jsonObject1);
                }
                jsonObject.put("tracks", levelListJSONArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
