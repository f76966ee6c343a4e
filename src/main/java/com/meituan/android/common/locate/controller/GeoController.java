/*
 * A process-wide map from geohash cell string to GeoCoderInfo, filled by saveReGeoInfo from fixes
 * whose extras hold an address and read by getReGeoInfo with any location. Both methods are static
 * synchronized, so the class monitor guards the map; the lock matters even for reads, because a
 * read moves its entry to the newest end.
 */
package com.meituan.android.common.locate.controller;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.model.GeoCoderInfo;
import com.meituan.android.common.locate.model.Geohash;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Addresses the location server gave with its fixes, by 7-character geohash cell (about 150 m),
 * so a later GPS fix in the same cell gets the same address and city ids.
 */
public class GeoController {

    /**
     * At most 100 cells are kept; the 101st new cell pushes out the least recently used one.
     */
    private static final int MAX_CELLS = 100;

    /**
     * accessOrder true turns the LinkedHashMap into an LRU: get and put both refresh an entry, and
     * removeEldestEntry runs after each put.
     */
    private static final Map<String, GeoCoderInfo> sCache = new LinkedHashMap<String, GeoCoderInfo>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, GeoCoderInfo> eldest) {
            // Checked after insertion, so the size reaches 101 for a moment, the eldest entry
            // goes, and 100 remain.
            return size() > MAX_CELLS;
        }
    };

    /**
     * @return the address cached for the location's cell, or null
     */
    public static synchronized GeoCoderInfo getReGeoInfo(Location location) {
        if (location == null) {
            return null;
        }
        // Two nearby fixes usually share a cell, but points on either side of a cell edge get
        // different keys and so different answers.
        return sCache.get(cellOf(location));
    }

    /**
     * Keeps the address that a fix carries in its extras (city and city ids); a fix without a city
     * is ignored.
     */
    public static synchronized void saveReGeoInfo(Location location) {
        Bundle extras = location == null ? null : location.getExtras();
        // Keyed on the city alone: a fix with a district but no city stores nothing.
        if (extras == null || TextUtils.isEmpty(extras.getString("city"))) {
            return;
        }
        GeoCoderInfo info = new GeoCoderInfo();
        info.setCountry(extras.getString("country"));
        info.setProvince(extras.getString("province"));
        info.setCity(extras.getString("city"));
        info.setDistrict(extras.getString("district"));
        info.setDetail(extras.getString("detail"));
        info.setInfo(extras.getString("address"));
        info.setAdcode(extras.getString("adcode"));
        info.setTownCode(extras.getString("towncode"));
        info.setTownShip(extras.getString("township"));
        // Missing city ids become -1, not 0.
        info.setMtCityID(extras.getLong("cityid_mt", -1L));
        info.setDpCityID(extras.getLong("cityid_dp", -1L));
        // A later fix in the same cell replaces the earlier address and becomes the newest entry.
        sCache.put(cellOf(location), info);
    }

    private static String cellOf(Location location) {
        // Precision 7 gives the seven-character base32 key.
        return Geohash.from(location.getLatitude(), location.getLongitude(), 7).toBase32String();
    }
}
